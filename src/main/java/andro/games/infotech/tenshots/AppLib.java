/*
 * Static helpers that build the app's popups: centred toasts with custom layouts, and Dialogs that
 * are returned unshown so the caller can attach more listeners before calling show(). Each dialog
 * builder asks for no title, a transparent window background and setCancelable(false), so only a
 * wired button or a timer closes it. All of them except toastDialog pass the dialog's content view
 * and the font1.otf asset to AppFont.replaceFonts. The class also holds a digit-to-letter
 * substitution used by AppServer and a JSON parse that returns null instead of throwing.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public abstract class AppLib {
    /**
     * Shows a short centred toast inflated from toast_message. The text view is set to 60% of the
     * display width, e.g. 648 px on a 1080 px wide screen, so long messages wrap at that width.
     */
    public static void toast(Activity parent, String msg){
        Toast t=new Toast(parent);
        View v=parent.getLayoutInflater().inflate(R.layout.toast_message,null);
        t.setView(v);
        t.setGravity(Gravity.CENTER,0,0);
        t.setDuration(Toast.LENGTH_SHORT);
        TextView tvtoast= v.findViewById(R.id.tvMessage);
        tvtoast.setText(msg);
        Point size = new Point();
        parent.getWindowManager().getDefaultDisplay().getSize(size);
        tvtoast.setWidth((int)(size.x*0.6));
        t.show();
    }
    /**
     * Same as toast, but inflates toast_error and leaves the text width to the layout.
     */
    public static void toast_error(Activity parent,String msg){
        Toast t=new Toast(parent);
        View v=parent.getLayoutInflater().inflate(R.layout.toast_error,null);
        t.setView(v);
        t.setGravity(Gravity.CENTER,0,0);
        t.setDuration(Toast.LENGTH_SHORT);
        TextView tvtoast=v.findViewById(R.id.tvMessage);
        tvtoast.setText(msg);
        t.show();
    }

    /**
     * Replaces each decimal digit with the letter at the same position counting from A, so "9876"
     * becomes "JIHG". Other characters pass through unchanged, and null yields an empty string.
     * The replacements run in sequence, but no replacement letter is a digit, so no character is
     * rewritten twice.
     */
    public static String encrypt(String original) {
        String text = "";
        if (original != null) {
            text = original;
            text = text.replace("0", "A").replace("1", "B").replace("2", "C").replace("3", "D").replace("4", "E")
                    .replace("5", "F").replace("6", "G").replace("7", "H").replace("8", "I").replace("9", "J");
        }
        return text;
    }


    /**
     * Non-cancelable wait dialog that shows the wait5 drawable in the AppGif view; tvProgress
     * keeps whatever text the layout gives it.
     */
    public static Dialog progressDialog(final Activity caller) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_progress);
        AppGif gif=d.findViewById(R.id.viewGif);
        gif.setImageResource(R.drawable.wait5);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }
    /**
     * Same as the one-argument form, but writes message into tvProgress; AppServer passes "" here
     * when it only wants the animation.
     */
    public static Dialog progressDialog(final Activity caller,String message) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_progress);
        AppGif gif=d.findViewById(R.id.viewGif);
        gif.setImageResource(R.drawable.wait5);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv=d.findViewById(R.id.tvProgress);
        tv.setText(message);
        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }
    /**
     * Its close button dismisses it, and since the dialog cannot be cancelled, that button is the
     * only way out unless the caller replaces its listener, as BankUpdateActivity does.
     */
    public static Dialog messageDialog(final Activity caller,String message) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_message);
        TextView tv=d.findViewById(R.id.tvMsg);
        tv.setText(message);
        Button b=d.findViewById(R.id.bclose);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }
    /**
     * Only the bno button is wired here, to dismiss. Any other buttons in dialog_mode must be
     * wired by the caller on the returned Dialog.
     */
    public static Dialog modeDialog(final Activity caller) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_mode);
        Button b=d.findViewById(R.id.bno);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }
    /**
     * Wires no buttons at all, so the caller must attach listeners to the layout's buttons before
     * showing it; nothing in this method ever dismisses it.
     */
    public static Dialog confirmDialog(final Activity caller,String message) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_confirm);
        TextView tv=d.findViewById(R.id.tvMsg);
        tv.setText(message);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }

    /**
     * Numeric keypad dialog, 90% of the screen wide. Each digit button appends its own label to
     * etAmount, bres resets the field to "0" and bno dismisses; message goes into tvAmount.
     */
    public static Dialog numberDialog(final Activity caller, String message) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_number);
        TextView tv=d.findViewById(R.id.tvAmount);
        tv.setText(message);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Point size = new Point();
        caller.getWindowManager().getDefaultDisplay().getSize(size);
        d.getWindow().setLayout((int)(size.x * 0.9),WindowManager.LayoutParams.WRAP_CONTENT);

        Button b=d.findViewById(R.id.bno);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        final EditText eta= d.findViewById(R.id.etAmount);
        for(int btn:new int[]{R.id.db1,R.id.db2,R.id.db3,R.id.db4,R.id.db5,R.id.db6,R.id.db7,R.id.db8,R.id.db9,R.id.db0}){
            final Button bt=d.findViewById(btn);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A lone "0" acts as an empty placeholder and is cleared first, so pressing 5
                    // after a reset gives "5", not "05". Pressing 0 on "0" clears the field and
                    // then appends "0", which leaves "0".
                    if(eta.getText().toString().equals("0"))eta.setText("");
                    eta.setText(eta.getText().toString()+ bt.getText().toString());
                }
            });
        }
        Button bt1=d.findViewById(R.id.bres);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eta.setText("0");
            }
        });

        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }

    /**
     * The same keypad on the dialog_number layout, with tvmsg11 overwritten by an OTP prompt. The
     * entered digits stay in etAmount for the caller to read.
     */
    public static Dialog numberOTP(final Activity caller, String message) {
        final Dialog d = new Dialog(caller);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_number);
        TextView tv;

        tv=d.findViewById(R.id.tvmsg11);
        tv.setText("Enter OTP received on your mobile");
        tv=d.findViewById(R.id.tvAmount);
        tv.setText(message);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Point size = new Point();
        caller.getWindowManager().getDefaultDisplay().getSize(size);
        d.getWindow().setLayout((int)(size.x * 0.9),  WindowManager.LayoutParams.WRAP_CONTENT);

        Button b=d.findViewById(R.id.bno);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        final EditText eta= d.findViewById(R.id.etAmount);
        for(int btn:new int[]{R.id.db1,R.id.db2,R.id.db3,R.id.db4,R.id.db5,R.id.db6,R.id.db7,R.id.db8,R.id.db9,R.id.db0}){
            final Button bt=d.findViewById(btn);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eta.getText().toString().equals("0"))eta.setText("");
                    eta.setText(eta.getText().toString()+ bt.getText().toString());
                }
            });
        }
        Button bt1=d.findViewById(R.id.bres);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eta.setText("0");
            }
        });

        AppFont fontChanger = new AppFont(caller.getAssets(), "font1.otf");
        fontChanger.replaceFonts(d.findViewById(android.R.id.content));
        return d;
    }

    /**
     * Returns null whenever the JSONObject constructor throws, so callers must null-check the
     * result.
     */
    public static JSONObject getJsonObject(String jsonString){
        JSONObject object = null;
        try{object=new JSONObject(jsonString);}catch (Exception e){}
        return object;
    }

    /**
     * Message dialog sized to 80% of the screen width. When handler is true it dismisses itself
     * after seconds*1000 ms, e.g. 5 gives 5000 ms, and then finishes parent if finish is true.
     * With handler false, nothing in this method closes it.
     */
    public static Dialog toastDialog(final Activity parent, String msg, final boolean finish, boolean handler, int seconds) {
        final Dialog d=new Dialog(parent);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_toast);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCancelable(false);
        Point size = new Point();
        parent.getWindowManager().getDefaultDisplay().getSize(size);
        d.getWindow().setLayout((int)(size.x * 0.8),WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv=d.findViewById(R.id.tvmsg);
        tv.setText(msg);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the UI thread.
        Handler h=new Handler();
        if(handler)h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (d != null) d.dismiss();
                } catch (Throwable e) {
                } finally {
                    // Placed in finally so that parent still finishes when dismiss throws, e.g.
                    // because the window is already gone.
                    if(finish)parent.finish();
                }
            }
        },seconds*1000);
        return d;
    }


}
