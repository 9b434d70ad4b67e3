/*
 * Sends form POSTs and plain GETs through Volley and routes each result to the calling activity
 * via AppServerResponse. The constructor casts the activity to that interface, and each request
 * shows an optional progress dialog and is added to the shared static queue. The listeners dismiss
 * the dialog and sort the reply text by prefix into onSuccess or onError. POST requests also carry
 * device and user headers built from the static fields and AppUser.mobile.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class AppServer {
    /**
     * Sent as the app, osv and browser headers. server is prepended to every POST url, while GET
     * urls are used exactly as given.
     */
    static String browser, app, os_version;
    static String server;
    Dialog d;
    Activity caller;
    AppServerResponse serverResponse;
    /**
     * When false, the progress dialog is still built but never shown.
     */
    boolean showProgress=true;
    // One queue, and its dispatcher threads, serves every request of the app.
    static RequestQueue requestQueue;

    /**
     * If the activity does not implement AppServerResponse, the cast failure is swallowed and
     * serverResponse stays null.
     */
    public AppServer(Activity caller){
        this.caller=caller;
        try {
            serverResponse = (AppServerResponse) caller;
        }catch (Exception e){}
    }

    public AppServer(Activity caller, boolean showProgress){
        this.caller=caller;
        this.showProgress = showProgress;
        try {
            serverResponse = (AppServerResponse) caller;
        }catch (Exception e){}
    }

    /**
     * Shows the progress dialog with the text "Please Wait" when showProgress is on.
     */
    public void executePost(String url ,final Map<String, String> map) {
        executePost(url, map ,"Please Wait");
    }

    /**
     * Sets showProgress for this call and any later call on the instance, then posts with an empty
     * progress text.
     */
    public void executePost(String url ,final Map<String, String> map, final boolean progress) {
        this.showProgress = progress;
        executePost(url, map ,"");
    }

    /**
     * Posts map as form parameters to server + url, with a 30-second timeout and no retries. A
     * reply starting with "Offline!" shows a 5-second dialog and then finishes the caller; one
     * starting with "Failure!" goes to onError; anything else is trimmed and passed to onSuccess.
     */
    public void executePost(String url ,final Map<String, String> map, String progress) {
        d=AppLib.progressDialog(caller,progress);
        if(showProgress)d.show();
        // Created lazily from the application context, so the queue does not keep the first
        // calling activity alive.
        if(requestQueue==null)requestQueue = Volley.newRequestQueue(caller.getApplicationContext());
        StringRequest stringRequest=new StringRequest(Request.Method.POST, server + url, new Response.Listener<String>() {
            @Override
                public void onResponse(String response) {
                    System.out.println("1 ....... " + response);
                    // A null body is rewritten into the "Failure!" form, so it reaches onError as
                    // "Connection Time Out".
                    if(response==null)response="Failure!Connection Time Out";
                    try{d.dismiss();}catch(Exception e){}
                    if(response!=null&&response.startsWith("Offline!")) {
                        System.out.println("2 ....... " + response);
                        // 8 is the length of "Offline!", so only the text after the prefix is
                        // shown; the leading newline adds space above it.
                        response = response.substring(8);
                        AppLib.toastDialog(caller, "\n" + response, true, true, 5).show();
                    }else {
                        System.out.println("Volley "+response+"");
                        // Strips the same 8-character prefix for "Failure!". Error text is passed
                        // on untrimmed, while success bodies are trimmed.
                        if(response!=null&&response.startsWith("Failure!"))serverResponse.onError(response.substring(8));
						else serverResponse.onSuccess(response.trim());
					}
				}
            },
            new Response.ErrorListener() {
				@Override
                public void onErrorResponse(VolleyError error) {
					System.out.println("---------------------------------------------------");
					System.out.println("Error ........ "+error);
					System.out.println("---------------------------------------------------");
					try{d.dismiss();}catch(Exception e){}
					String response=error.getMessage();
                    // When the error carries no message, the class name of the VolleyError subtype
                    // is reported instead, e.g. com.android.volley.TimeoutError for a timeout.
                    if(response==null)response=error.getClass().getName();
                    serverResponse.onError(response.trim());
                }
            }
            ){
				@Override
				protected Map<String, String> getParams() {
                    // Volley form-encodes this map into the body; a null map becomes an empty one.
                    return map==null?new HashMap<String, String>():map;
                };

				@Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Takes the device id from TelephonyManager, using getImei on Android O and
                    // later and getDeviceId before that. If either call throws, for example
                    // without the phone permission, or returns null or blank, the finally block
                    // falls back to the ANDROID_ID setting.
                    String imei="";
					try{
                        TelephonyManager telephonyManager = (TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = telephonyManager.getImei();
                        } else  imei =  telephonyManager.getDeviceId();
                    } catch (SecurityException e) {} catch(Exception ignored){} catch(Throwable ignored){}
					finally{ if(imei==null||imei.trim().length()==0) imei = Settings.System.getString(caller.getContentResolver(), Settings.Secure.ANDROID_ID); }
                    params.put("imei",imei);
					params.put("app",app);
					params.put("osv",os_version);
					params.put("browser",browser);
                    // For a logged-in user, sender is the mobile after digit-to-letter
                    // substitution, ApiCrypter.encrypt and hex encoding. Without a mobile, sender
                    // is "guest".
                    if(AppUser.mobile!=null) {
                        String mob = AppLib.encrypt(AppUser.mobile);
                        byte[] mob1 = null;
                        try {
                            mob1 = new ApiCrypter().encrypt(mob);
                        }catch (Exception e){e.printStackTrace();}
                        mob = ApiCrypter.bytesToHex(mob1);
                        params.put("sender", mob);
                        System.out.println("P..... " + params);
                    }
					else params.put("sender","guest");
					return params;
                }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 30 second timeout, no retries
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the POST path, but without the Offline! check, headers or parameters, and url
     * is used without the server prefix.
     */
    public void executeGet(String url, String progress) {
        d=AppLib.progressDialog(caller,progress);
        if(showProgress)d.show();
        if(requestQueue==null)requestQueue = Volley.newRequestQueue(caller.getApplicationContext());
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response==null)response="Failure!Connection Time Out";
                try{d.dismiss();}catch(Exception e){}
                if(response!=null&&response.startsWith("Failure!"))serverResponse.onError(response.substring(8));
                else serverResponse.onSuccess(response.trim());
            }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try{d.dismiss();}catch(Exception e){}
                    String response=error.getMessage();
                    if(response==null)response=error.getClass().getName();
                    serverResponse.onError(response.trim());
                }
            }
        ){

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 30 second timeout, no retries
        requestQueue.add(stringRequest);
    }
}
