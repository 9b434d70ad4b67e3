/*
 * Screen where the user enters a bank name, IFSC and account number. The input is validated
 * locally and posted to bank.php together with the stored profile, and the server's reply comes
 * back through onSuccess or onError via AppServer.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BankUpdateActivity extends Activity implements AppServerResponse{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_update);
        getActionBar().hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bank_update, menu);
        return true;
    }
    public void close(View v){
        finish();
    }

    /**
     * The checks run in order, and the first failure's message is shown in an error toast. The
     * IFSC must be four letters, a 0, then six letters or digits, e.g. "ABCD0123456". The bank
     * name needs three leading letters plus at least one more letter or space, and the account
     * number must be 6 to 20 digits.
     */
    public void updateBank(View v){

        try{
            String bname = ""+((TextView)findViewById(R.id.etBank)).getText();
            String ifsc = ""+((TextView)findViewById(R.id.etIfsc)).getText();
            String acc = ""+((TextView)findViewById(R.id.etAcc)).getText();
            ifsc = ifsc.trim().toUpperCase();
            // Only ifsc is trimmed before this emptiness test, so a bank name or account made of
            // spaces passes here and is then rejected by the patterns below.
            if(bname.length()==0||ifsc.length()==0||acc.length()==0)
                throw new Exception("Please fill all details");
            if(!(bname.trim().matches("[A-Za-z]{3}[A-Za-z ]+")))throw new Exception("Bank Name is too short / invalid");
            if(!(ifsc.matches("[A-Z]{4}0[0-9A-Z]{6}")))throw new Exception("Invalid IFSC Code Format");
            if(!(acc.trim().matches("[0-9]{6,20}")))throw new Exception("Invalid Account Number Format");
            Map<String, String> m = new HashMap<String, String>();
            m.put("mobile", AppUser.mobile.trim());
            m.put("name", AppUser.name.trim());
            m.put("email", AppUser.email.trim());
            m.put("bank", bname.trim());
            m.put("ifsc", ifsc.trim());
            m.put("accno", acc.trim());
            new AppServer(this).executePost("bank.php",m,"Updating Bank Details");
        }catch(Exception ex){
            AppLib.toast_error(this,ex.getMessage());
        }
    }

    @Override
    public void onSuccess(String response) {
        final String response1=response.substring(8);
        if(response.startsWith("SuccessR")){
            try {
                JSONObject reader = new JSONObject(response1);
                AppUser.set(reader);
                FileOutputStream fos = openFileOutput("user", MODE_PRIVATE);
                try{ fos.write(response1.getBytes()); }
                finally{ fos.close(); }
                System.out.println("PU T..... ");
            } catch (Exception e) {System.out.println("PU F..... ");
            }
            // finish runs whether or not parsing or saving succeeded.
            finish();
            System.out.println("PU Done..... ");

        }
        else if(response.startsWith("{")){
            try{
                JSONObject dataObj = new JSONObject(response).getJSONObject("data");
                AppLib.messageDialog(this,dataObj.getString("BANK")+"\n"+dataObj.getString("BRANCH")+"\n"+dataObj.getString("ADDRESS")).show();
            }catch(Throwable ex){
                AppLib.toast_error(this,ex.getMessage());
            }
        }
        else {
            Dialog d=AppLib.messageDialog(this,response1);
            Button b=d.findViewById(R.id.bclose);
            // Replaces the dismiss-only listener that messageDialog installed, so closing also
            // asks the server to reload the profile; that reply returns to this same onSuccess.
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("mobile", AppUser.mobile);
                    new AppServer(BankUpdateActivity.this).executePost("reload_profile.php", m);

                }
            });
            d.show();
        }

    }

    public void resets(View v){
        ((TextView)findViewById(R.id.etBank)).setText("");
        ((TextView)findViewById(R.id.etIfsc)).setText("");
        ((TextView)findViewById(R.id.etAcc)).setText("");

    }

    @Override
    public void onError(String response) {
        AppLib.messageDialog(this,response).show();

    }
}
