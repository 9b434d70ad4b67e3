package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity implements AppServerResponse{
	/**
	 * This progress dialog is shared by all page callbacks and is not cancelable, so only those
	 * callbacks dismiss it.
	 */
	Dialog pd;
	WebView wv;
	/**
	 * This holds a hex string from two encryption steps; if either step fails it stays null, and
	 * the header below is still sent.
	 */
	String sender;
	public void close(View w){
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		pd = AppLib.progressDialog(this,"Loading ... ");
		pd.setCancelable(false);
		try{
			setContentView(R.layout.activity_web);
			Bundle b = getIntent().getExtras();
			String url = b.getString("url");
			try{
				// The mobile number is encrypted by AppLib and then by ApiCrypter, then turned
				// into hex so it can travel as a header value.
				String mob=AppLib.encrypt(AppUser.mobile);
				byte[] mob1=null;
				try {
					mob1=new ApiCrypter().encrypt(mob);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sender=ApiCrypter.bytesToHex(mob1);
			}catch(Exception e){
			}
			wv = findViewById(R.id.browser);
			CookieManager.getInstance().setAcceptCookie(true);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setPluginState(WebSettings.PluginState.ON);
			wv.getSettings().setSupportMultipleWindows(true);
			wv.setWebChromeClient(new WebChromeClient(){
				@Override
			    public void onReceivedTitle (WebView view,String title){
				}
				@Override
			  	public void onCloseWindow (WebView window){
					super.onCloseWindow(window);
				}
			});		
			wv.setWebViewClient(new WebViewClient(){
				// One flag serves every page loaded in this WebView: each start sets it to true
				// and each finish sets it to false.
				boolean timeout=true;
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true marks the URL as consumed; any other URL is loaded directly
					// without the extra headers, and the method returns false.
					boolean handled=true;
					if (url.equals("act://closefail") || url.equals("act://disagree")){
						finish();
					}else if (url.equals("act://agree")){
						AppLib.toast(WebActivity.this, "Launching  Match List");
						Handler h=new Handler();
						final Runnable r = new Runnable(){
							public void run(){
								AppOS.start(WebActivity.this, MatchListActivity.class, true);
							}
						};
						// The three-second delay leaves time for the toast to be seen before the
						// match list opens.
						h.postDelayed(r, 3000);
					}else if (url.equals("act://closepass")){
						Map<String, String> m=new HashMap<String, String>();
						m.put("mobile", AppUser.mobile);
						new AppServer(WebActivity.this).executePost("update_qualification.php", m, "Unlocking Quiz Room");
					}else{
						view.loadUrl(url);
						handled = false;
					}
					return handled;
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon){
					super.onPageStarted(view,url,favicon);
					timeout=true;
					if (pd!=null) try{
						pd.show();
					}catch(Throwable e){
					}
					final Runnable run = new Runnable(){
						public void run() {
							if (timeout){
								try{
									pd.dismiss();
								}catch(Exception x){
								}
								finish();
							}
						}
					};
					// The timer reads the flag when it fires, so it reflects whichever page last
					// started or finished, not only the page that set it.
					new Handler().postDelayed(run, 20000);	
				}
				public void onPageFinished(WebView view, String url){
					super.onPageFinished(view, url);
					try{
						pd.dismiss();
					}catch(Throwable e){
					}
					timeout=false;
				}	
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					try{
						pd.dismiss();
					}catch(Throwable e){
					}
					// On an error, the page content is replaced with an inline message.
					view.loadData("<br><br><br><center><H3 style='color:red'>Network Error <br><br>Try Later</center></H3>", "text/html",  "UTF-8");
					view.setVisibility(View.VISIBLE);
				};
			});
			// These headers go only with this first load.
			Map<String, String> h=new HashMap<String, String>();
			h.put("sender", sender);
			h.put("osv", AppServer.os_version);
			h.put("app", AppServer.app);
			h.put("browser", AppServer.browser);
			wv.loadUrl(url, h);
		}catch(Throwable t){
			// Setup failures are only printed, so the activity stays open with whatever was set
			// up.
			System.out.println(t);
			if (t!=null)System.out.println(t.getMessage());
		}
	}

	@Override
	public void onSuccess(String response) {
		// The only post made from this screen is to update_qualification.php, so this success
		// comes from that post.
		AppLib.toast(this, response.substring(8));
		Handler h=new Handler();
		final Runnable r = new Runnable(){
			public void run(){
				wv.loadUrl(AppServer.server+"instructions.php");
			}
		};
		h.postDelayed(r, 3000);
	}

	@Override
	public void onError(String response) {
		AppLib.toastDialog(this, response, true, true, 5).show();
	}
}
