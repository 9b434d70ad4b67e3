/*
 * Lets the signed-in user change their password. updatePassword checks the two entries and posts
 * the mobile number and new password to change_password.php; the reply comes back through
 * onSuccess or onError.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class PasswordActivity extends Activity implements AppServerResponse
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        getActionBar().hide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.password, menu);
        return true;
    }
    public void resets(View v)
    {
        ((TextView)findViewById(R.id.etPass1)).setText("");
        ((TextView)findViewById(R.id.etPass2)).setText("");
    }
    public void updatePassword(View v)
    {
        try
        {
            String pass1 =  ""+((TextView)findViewById(R.id.etPass1)).getText();
            String pass2 =  ""+((TextView)findViewById(R.id.etPass2)).getText();
            // Length is checked after trimming, so 4 to 8 characters pass, inclusive; e.g. "abc  "
            // trims to 3 and fails. Failures are thrown and shown by the catch below.
            if(pass1.trim().length() < 4 || pass1.trim().length() > 8 )throw new Exception("Invalid Password. 4-8 Letters Required");
            // The match test uses the untrimmed strings, so "abcd " and "abcd" count as different.
            if(!pass1.equals(pass2))throw new Exception("Passwords mismatch");
            Map<String,String>m = new HashMap<String,String>();
            m.put("mobile", AppUser.mobile);
            m.put("password",pass1.trim());
            new AppServer(this).executePost("change_password.php",m);
        }
        catch (Exception ex)
        {
            AppLib.toast_error(this,ex.getMessage());
        }
    }

    @Override
    public void onSuccess(String response)
    {
        // The first eight characters of the reply are skipped before it is shown.
        AppLib.toastDialog(this,response.substring(8),true,true,3).show();
    }
    @Override
    public void onError(String response)
    {
        AppLib.toast_error(this,response);
    }
    public void close(View v)
    {
        finish();
    }
}
