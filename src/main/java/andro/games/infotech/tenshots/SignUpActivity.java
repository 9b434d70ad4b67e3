/*
 * Registers an account with two posts to register.php. register validates the form, keeps the
 * trimmed values in fields and first sends only the mobile number. When the reply payload is
 * exactly "Please Enter OTP", an OTP dialog opens, and its button posts the OTP together with the
 * stored values. Any other reply is shown in a message whose close button opens SignInActivity.
 * Because the fields carry state between the two posts, the second post uses what was entered at
 * the first, even if the form changed since.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends Activity implements AppServerResponse{
	/**
	 * These are set only after register passes every check, and the OTP button reads them; before
	 * that they are null.
	 */
	String mobile11,pass11,name11,email11,referrer11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_signup);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sign_up, menu);
		return true;
	}
	
	public void close(View v){
		AppOS.start(this, WelcomeActivity.class, true);
		finish();
	}
	
	public void work(View w){
	}
	
	public void register(View v){
		try{
			String name=""+((TextView)findViewById(R.id.etName)).getText();
			String mobile=""+((TextView)findViewById(R.id.etMobile)).getText();
			String email=""+((TextView)findViewById(R.id.etEmail)).getText();
			String pass1=""+((TextView)findViewById(R.id.etPass)).getText();
			String referrer=""+((TextView)findViewById(R.id.etRefer)).getText();
			CheckBox cbtnc=(CheckBox)findViewById(R.id.cbtnc);
			// The referral code is optional, so only the other four fields are checked for
			// emptiness.
			if (name.length()==0 || mobile.length()==0 || email.length()==0 || pass1.length()==0)
				throw new Exception("Please fill all details");
			else if (!name.matches("[A-Za-z]{3}[A-Za-z ]+"))
				throw new Exception("Name is too short / invalid");
			else if (!mobile.matches("[1-9][0-9]{9}"))
				throw new Exception("Mobile No - 10 Digits Required");
			else{
				String emailRegex = "[a-zA-Z0-9_.]+@[a-zA-Z0-9]+([.][a-zA-Z]{2,3})?[.] {0,1}[a-zA-Z]+";
				if (!email.matches(emailRegex))throw new Exception("Invalid Email");
				else if (pass1.length()<4 || pass1.length()>8)
					throw new Exception("Password Error 4 to 8 character required");
				else if (referrer.length()!=0){
					// A referral code must be exactly ten uppercase letters, and the field is
					// cleared when it fails.
					if (!referrer.matches("[A-Z]{10}")){
						((TextView)findViewById(R.id.etRefer)).setText("");
						throw new Exception("Invalid Referral Code Format");
					}					
					// A code equal to AppLib.encrypt of the user's own mobile number is rejected,
					// and the field is cleared.
					if (AppLib.encrypt(mobile).equals(referrer)){
						((TextView)findViewById(R.id.etRefer)).setText("");
						throw new Exception("Invalid Referral Code");
					}
				}	
				if (!cbtnc.isChecked()) throw new Exception("Please Accept Terms & Conditions");

				// The mobile pattern allows no spaces, so the untrimmed value sent below equals
				// the stored mobile11.
				name11=name.trim();
				mobile11=mobile.trim();
				email11=email.trim();
				pass11=pass1.trim();
				referrer11=referrer.trim();
				Map<String, String> m=new HashMap<String, String>();
				m.put("mobile", mobile);
				new AppServer(this).executePost("register.php", m, "Verification in progress");
			}	
		}catch(Throwable t){
			AppLib.toast_error(this, t.getMessage());
		}
	}
	
	@Override
	public void onSuccess(String response) {
		System.out.println("Reg success ..............");
		System.out.println(response);
		System.out.println("Reg Success .... ");
		// Unlike the other screens, the payload is not trimmed here, so equals needs the exact
		// text.
		String response1=response.substring(8);
		if (response1.equals("Please Enter OTP")){
			final Dialog d = AppLib.numberOTP(this, response1);
			Button b = d.findViewById(R.id.byes);
			final EditText otp = d.findViewById(R.id.etAmount);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					d.dismiss();
					Map<String, String> m=new HashMap<String, String>();
					// The OTP goes out exactly as typed, with no format check.
					m.put("otp", otp.getText().toString());
					m.put("name", name11);
					m.put("mobile", mobile11);
					m.put("email", email11);
					m.put("password", pass11);
					m.put("referrer", referrer11);
					new AppServer(SignUpActivity.this).executePost("register.php", m, "Registration in progress");
				}
			});
			 d.show();  
		}else{
			// This branch covers both failure messages and the final registration result; in every
			// case, closing the message leads to sign-in.
			final Dialog d = AppLib.messageDialog(this, response1);
			Button b=d.findViewById(R.id.bclose);
	        b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					d.dismiss();
					AppOS.start(SignUpActivity.this,SignInActivity.class,true);
				}
			});
	        d.show(); 
		}
	}

	public void resets(View v){
		((TextView)findViewById(R.id.etName)).setText("");
		((TextView)findViewById(R.id.etMobile)).setText("");
		((TextView)findViewById(R.id.etEmail)).setText("");
		((TextView)findViewById(R.id.etPass)).setText("");
		((TextView)findViewById(R.id.etRefer)).setText("");
	}
	
	@Override
	public void onError(String response) {
		System.out.println("Reg err ..............");
		System.out.println(response.trim());
		System.out.println("Reg err ..............");
		AppLib.messageDialog(this, response.trim()).show();
	}

}
