/*
 * Validates a mobile number and password, then posts them to login.php, or posts the mobile number
 * alone to forgot_password.php. Both replies arrive in the same onSuccess. When a "Success!" reply
 * contains "Password Sent", only a message is shown. Otherwise the JSON payload is loaded into
 * AppUser and saved to the private file "user". Only messages containing "Success" get a close
 * handler that opens HomeActivity.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignInActivity extends Activity implements AppServerResponse{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_signin);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sign_in, menu);
		return true;
	}
	
	public void close(View v){
		AppOS.start(this, WelcomeActivity.class, true);
		finish();
	}
	
	public void forgot(View w){
		try{
			String mob=""+((TextView)findViewById(R.id.tvMobile)).getText();
			// Input of only spaces counts as empty. The pattern needs exactly ten digits with a
			// non-zero first digit: "9876543210" passes, "0123456789" fails.
			if (mob.trim().length()==0)throw new Exception("Please enter Mobile Number");
			else if (!mob.matches("[1-9][0-9]{9}"))throw new Exception("Mobile No - 10 Digits Required");
			else{
				Map<String, String> m=new HashMap<String, String>();
				m.put("mobile", mob);
				new AppServer(this).executePost("forgot_password.php", m);
			}	
		}catch(Exception ex){
			AppLib.toast_error(this, ex.getMessage());
		}
	}

	public void login(View v){
		try{
			String mob=""+((TextView)findViewById(R.id.tvMobile)).getText();
			String pass=""+((TextView)findViewById(R.id.tvPassword)).getText();
			// Each failed check throws, so a single catch turns its message into a toast;
			// passwords must be 4 to 8 characters long.
			if (mob.length()==0 || pass.length()==0)throw new Exception("Please fill all details");
			else if (!mob.matches("[1-9][0-9]{9}"))throw new Exception("Mobile No - 10 Digits Required");
			else if (pass.length()<4 || pass.length()>8)throw new Exception("Invalid Password");
			else{
				Map<String, String> m=new HashMap<String, String>();
				m.put("mobile", mob);
				m.put("password", pass);
				new AppServer(this).executePost("login.php", m);
			}	
		}catch(Exception ex){
			AppLib.toast_error(this, ex.getMessage());
		}
	}
	
	public void resets(View v){
		((TextView)findViewById(R.id.tvMobile)).setText("");
		((TextView)findViewById(R.id.tvPassword)).setText("");
	}
	
	@Override
	public void onSuccess(String response) {
		// The eight-character status prefix is cut off. Only "Success!" replies are parsed; any
		// other reply is shown as its remaining text.
		String response1=response.substring(8).trim();
		System.out.println("ONESHOT Login "+response);
		if (response.startsWith("Success!")){
			if (response.contains("Password Sent"))response1="Password Sent on email ";
			else{
				try{
					// If parsing, AppUser.set or the file write throws, the message becomes
					// "Connection Error". It lacks "Success", so its dialog gets no handler that
					// leads on.
					JSONObject reader = new JSONObject(response1);
					AppUser.set(reader);
					// The raw JSON payload overwrites any earlier copy, and the finally block
					// closes the stream even when the write fails.
					FileOutputStream fos =openFileOutput("user", Context.MODE_PRIVATE);
					try{ fos.write(response1.getBytes()); }
					finally{ fos.close(); }
					response1="Authentication Success";
				}catch(Exception ex){
					System.out.println(ex);
					response1="Connection Error";
				}
			}
		}
		final Dialog d = AppLib.messageDialog(this, response1);
		// "Password Sent on email" does not contain "Success", so only a completed login gets the
		// handler that opens HomeActivity.
		if (response1.contains("Success")){
			Button b=d.findViewById(R.id.bclose);
	        b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					d.dismiss();
					AppOS.start(SignInActivity.this,HomeActivity.class,true);
				}
			});
		}
        d.show(); 
	}

	@Override
	public void onError(String response) {
		AppLib.toast(this, response);
	}

}
