/*
 * Shows the signed-in user's details held in AppUser and links to the bank and password update
 * screens. Bank details can only be entered while none are stored.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

public class ProfileActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_profile);
        AppFont fontChanger = new AppFont(getAssets(),"font1.otf");
        fontChanger.replaceFonts(findViewById(android.R.id.content));
        ((TextView)findViewById(R.id.tvName)).setText(AppUser.name);
        ((TextView)findViewById(R.id.tvMobile)).setText(AppUser.mobile);
        ((TextView)findViewById(R.id.tvEmail)).setText(AppUser.email);
        // A bank value that is null, or the text "null" after trimming, counts as absent, and all
        // three bank fields are then left blank.
        if(AppUser.bank == null || AppUser.bank.trim().equals("null"))
        {
            ((TextView)findViewById(R.id.tvBankName)).setText("");
            ((TextView)findViewById(R.id.tvIfsc)).setText("");
            ((TextView)findViewById(R.id.tvAccount)).setText("");
        }
        else
        {
            ((TextView)findViewById(R.id.tvBankName)).setText(AppUser.bank);
            ((TextView)findViewById(R.id.tvIfsc)).setText(AppUser.ifsc);
            ((TextView)findViewById(R.id.tvAccount)).setText(AppUser.accno);
        }

    }
    public void close(View v) {finish();}

    public void updateBank(View v)
    {
        // Opens BankUpdateActivity only when bank is null, the text "null" or empty; otherwise it
        // tells the user to contact support.
        if(AppUser.bank == null || AppUser.bank.equals("null") || AppUser.bank.length()==0)
            AppOS.start(this,BankUpdateActivity.class,true);
        else AppLib.toast(this,"Bank details already present\n\nContact Support Team for update");

    }
    public void updatePassword(View v){AppOS.start(this, PasswordActivity.class,true);}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.profile, menu);
        return true;
    }
}
