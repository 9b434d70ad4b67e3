/*
 * Shows the user's redeemable balance and a second balance, and lets them place a redeem request.
 * onStart posts to redeemable.php, and onSuccess dispatches every reply by its first eight
 * characters: a "Successa" reply fills tvBalance and then chains a post to balance_2.php, whose
 * "Success2" reply fills tvWBalance. A "Successb" reply shows a message whose close button asks
 * redeemable.php again. redeem reads the amount back from the tvBalance text, so it depends on an
 * earlier reply having written a whole number there.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedeemActivity extends Activity implements AppServerResponse{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem);
		getActionBar().hide();
		AppFont fontChanger = new AppFont(getAssets(), "font1.otf");  
        fontChanger.replaceFonts(findViewById(android.R.id.content));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.redeem, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, including a return from another activity, so the balances are
		// fetched again each time the screen comes back.
		Map<String, String> m=new HashMap<String, String>();
		m.put("mobile", AppUser.mobile);
		new AppServer(this).executePost("redeemable.php", m, "Verifying\nRedeemable Balance");
	}

	@Override
	public void onSuccess(String response) {
		System.out.println(response);
		// Every reply is treated as an eight-character status prefix followed by a payload, e.g.
		// "Success2 150" gives "150"; the slice is taken before the prefix is checked.
		String response1=response.substring(8).trim();
		if (response.startsWith("Success2")){
			try{
				((TextView)findViewById(R.id.tvWBalance)).setText(response1);
			}catch(Exception ex){
				AppLib.toast_error(this, "Balance Update Error. Try Again");
				finish();
			}
		}else if (response.startsWith("Successa")){			
			try{
				// The payload is a JSON object whose Redeemable field becomes the tvBalance text,
				// and only after that is the second balance requested, so the two requests do not
				// overlap.
				JSONObject reader = new JSONObject(response1);
				response1=reader.get("Redeemable").toString();
				((TextView)findViewById(R.id.tvBalance)).setText(response1);
				Map<String, String> m=new HashMap<String, String>();
				m.put("mobile", AppUser.mobile);
				new AppServer(this).executePost("balance_2.php", m, false);
			}catch(Exception ex){
				System.out.println(ex);
				AppLib.toast_error(this, "Please try after some time");
				finish();
			}
		}else if (response.startsWith("Successb")){
			// Closing this message re-queries redeemable.php, so the screen shows whatever the
			// server reports next.
			final Dialog d = AppLib.messageDialog(this, response1);
			Button b1 = d.findViewById(R.id.bclose);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					d.dismiss();
					Map<String, String> m=new HashMap<String, String>();
					m.put("mobile", AppUser.mobile);
					new AppServer(RedeemActivity.this).executePost("redeemable.php", m);
				}
			});
			d.show();
		}
	}

	@Override
	public void onError(String response) {
		// A timeout is shown as fixed text, and any other error text is shown as received.
		if (response.toUpperCase().contains("TIMEOUT"))AppLib.toastDialog(this, "Connection Lost", true, true, 5).show();
		else AppLib.toastDialog(this, response, true, true, 5).show();
	}

	public void close(View v){
		finish();
	}
	public void redeem(View v){
		// The balance is read from the screen rather than kept in a field; Integer.parseInt throws
		// if that text is not a plain integer.
		String rb=""+((TextView)findViewById(R.id.tvBalance)).getText();
		Integer irb=Integer.parseInt(rb);
		if (irb<200)AppLib.toast_error(this,"Redeem Request cannot be placed.\n\nMin. required balance INR 200 not available");
		else{
			final Dialog d = AppLib.numberDialog(this, "Enter Redeem Amount");
			Button b1 = d.findViewById(R.id.byes);
			final EditText eta = d.findViewById(R.id.etAmount);
			
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String snum = eta.getText().toString();
					// One to nine digits keep the value at most 999,999,999, below the int limit,
					// so parseInt cannot overflow here.
					if (!snum.matches("[0-9]{1,9}")) AppLib.toast_error(RedeemActivity.this,"Invalid Amount");
					else{
						Integer coins=Integer.parseInt(snum);
						String available=""+((TextView)findViewById(R.id.tvBalance)).getText();
						Integer available1=Integer.parseInt(available);
						// With a balance of 450, an entry of 455 fails this check; 445 passes it
						// but fails the next check as not a multiple of 10; 440 is accepted.
						if (coins>available1) AppLib.toast_error(RedeemActivity.this, "Value must be <= " + available1);
						else if (coins<200 || coins%10!=0) AppLib.toast_error(RedeemActivity.this, "Value must be 10 multiple >= 200"); 
						else{
							// The dialog closes only for a valid amount, so after an error message
							// the user can correct the entry in place.
							d.dismiss();
							System.out.println(111111);
							Map m=new HashMap();
							m.put("mobile", AppUser.mobile);
							m.put("amount", coins+"");
							new AppServer(RedeemActivity.this).executePost("redeem_now.php", m);
							System.out.println(222222);
						}
					}
				}
			});
			d.show();
		}
	}
}
