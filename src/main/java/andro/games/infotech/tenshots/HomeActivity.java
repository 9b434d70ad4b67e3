/*
 * Home screen shown after sign-in. It fills in the stored user's name and mobile from the static
 * AppUser fields, so those must be set before this screen opens. On every start it asks the server
 * for the balance, and the eligibility check in matchList reports back through the same onSuccess
 * and onError callbacks, which tell the two replies apart by their prefix. The remaining handlers
 * open other screens, or open server pages inside WebActivity by passing the page address in a
 * Bundle under "url".
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends Activity implements AppServerResponse {

    @Override
	protected void onStart() {
		super.onStart();
		
		// onStart also runs each time the screen returns to the front, so the balance is fetched
		// again after coming back from the wallet or redeem screens.
		Map<String, String> m = new HashMap<String, String>();
		m.put("mobile", AppUser.mobile);
		String url = "balance_2.php";
		new AppServer(this).executePost(  url, m, false );		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_home);
		
		// Fonts are swapped over the whole content tree, which only exists after setContentView
		// has run.
		AppFont fontChanger = new AppFont( getAssets(), "font1.otf" );
		fontChanger.replaceFonts(this.findViewById(android.R.id.content));
		
		((TextView) this.findViewById(R.id.tvPlayerName)).setText( AppUser.name );
		((TextView) this.findViewById(R.id.tvMobile)).setText( AppUser.mobile );
		
		AppLib.toastDialog(this, "Welcome \n\n" + AppUser.name, false, true, 3).show();
		
		// Two push topics are joined: one built from the user's mobile and one shared topic.
		// Failures are swallowed so the screen still opens without messaging.
		try { FirebaseMessaging.getInstance().subscribeToTopic("T" + AppUser.mobile); } catch (Exception ex) { }
		try { FirebaseMessaging.getInstance().subscribeToTopic("tenshots"); } catch (Exception ex) { }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	public void close(View v) {
		finish();
	}
	
	public void logout(View v) {
		// The confirm dialog's layout must contain the byes and bno buttons, or findViewById
		// returns null here.
		final Dialog d = AppLib.confirmDialog(this, "Do you really wish to sign out?");
	    Button b = d.findViewById(R.id.byes);
	    b.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View arg0) {
	           d.dismiss();
	           // Deleting the saved "user" file means the next launch cannot read it and
	           // LaunchActivity sends the user to WelcomeActivity instead of this screen.
	           HomeActivity.this.deleteFile("user");
	           
	           // Both topics joined in onCreate are left, so no further pushes reach this device
	           // for the signed-out user.
	           try { FirebaseMessaging.getInstance().unsubscribeFromTopic("tenshots"); } catch (Exception ex) { }
	           try { FirebaseMessaging.getInstance().unsubscribeFromTopic("T" + AppUser.mobile); } catch (Exception ex) { }
	           
	           HomeActivity.this.finish();
	        }
	    });
	    Button b1 = d.findViewById(R.id.bno);
	    b1.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View arg0) {
	           d.dismiss();
	        }
	    });
	    d.show();
	}
	
	public void share(View v) {
		// Without a mobile there is no referral code to share, so the screen simply closes.
		if( AppUser.mobile == null ) {
			finish();
		} else {
	    	String link1 = "https://play.google.com/store/apps/details?id=andro.games.infotech.tenshots";
	    	String link2 = "https://www.apps-host.example/apk/tenshots.apk";
	    	Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	// The referral code is AppLib.encrypt applied to the mobile, uppercased, and is
	    	// embedded in a plain-text message offered through the system share chooser.
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi !!! Download 10 Shots - The Skill Quiz App and use my referral code " + AppLib.encrypt(AppUser.mobile).toUpperCase() + " during Sign Up.\nDont miss the chance, test your skills & knowledge to earn handsome rewards.\nYou can download 10 Shots from either " + link1 + "\n OR \n" + link2 );
	    	sendIntent.setType("text/plain");
	    	startActivity(Intent.createChooser(sendIntent, "Pick Sharing Mode"));
		}
    }
	
	public void support(View w) {
		if( AppUser.mobile == null ) {
			finish();
		} else {
			Bundle b = new Bundle();
			// Each value is URL-encoded so that spaces or '&' in a name or email do not split the
			// query string.
			String params = "n=" + URLEncoder.encode( AppUser.name );
			params += "&e=" + URLEncoder.encode( AppUser.email );
			params += "&m=" + URLEncoder.encode( AppUser.mobile );
			
			b.putString("url", AppServer.server + "contact_us.php?" + params );
			AppOS.start(this, WebActivity.class, b, false);
		}
	}
	
	public void profile(View w) {
		AppOS.start(this, ProfileActivity.class, false);
	}
	
	public void wallet(View w) {
		AppOS.start(this, WalletActivity.class, false);
	}
	
	public void redeem(View w) {
		// A bank value stored as the literal text "null" counts as missing, just like a real null
		// or an empty string, and the user is sent to enter bank details first.
		if( AppUser.bank == null || AppUser.bank.equals("null") || AppUser.bank.length() == 0 ) {
			AppLib.toast(this, "Bank Details Missing\n\nRedirecting to Bank Details Screen" );
			AppOS.start(this, BankUpdateActivity.class, false);
		} else {
			AppOS.start(this, RedeemActivity.class, false);
		}
	}

	public void reports(View v) {
		Bundle b = new Bundle();
		String params = "mobile=" + AppUser.mobile;
		b.putString("url", AppServer.server + "transactions.php?" + params );
		AppOS.start(this, WebActivity.class, b, false);
	}
	
	public void about(View v) {
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "about.php");
		AppOS.start(this, WebActivity.class, b, false);
	}
	
	public void tandc(View v) {
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "tandc.php");
		AppOS.start(this, WebActivity.class, b, false);
	}
	
	public void faq(View v) {
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "faq.php");
		AppOS.start(this, WebActivity.class, b, false);
	}
	
	public void videos(View v) {
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "videos.php");
		AppOS.start(this, WebActivity.class, b, false);
	}
	
	public void news(View v) {
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "news.php");
		AppOS.start(this, WebActivity.class, b, false);
	}
	
	public void matchList(View v) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("mobile", AppUser.mobile);
		String url = "qualification.php";
		String message = "Please Wait\nStatus check in progress";
		// This call passes a wait message where onStart passes a boolean. The reply comes back
		// through onSuccess without the balance prefix.
		new AppServer(this).executePost(  url, m, message );
	}
	
	@Override
	public void onSuccess(String response) {
		// The first 8 characters are the status prefix; "Success2" marks a balance reply
		String response1 = response.substring(8);
		// For example, the reply "Success2150" gives response1 = "150", which is shown as the
		// balance. Any other prefix is treated as the eligibility reply.
		if( response.startsWith("Success2") ) {
			try {
				((TextView) this.findViewById(R.id.tvBalance)).setText( response1 );
			} catch (Exception ex) {
				AppLib.toast_error(this, "Balance Update Error. Try Again");
				finish();
			}
		} else {
			// A payload of exactly "Y" means the user may play, and the instructions page opens.
			// Any other payload shows the eligibility-test dialog.
			if( response1.equals("Y") ) {
				Bundle b = new Bundle();
				b.putString("url", AppServer.server + "instructions.php?" );
				AppOS.start(this, WebActivity.class, b, false);
			} else {
		
				final Dialog d = AppLib.messageDialog(this, "Dear " + AppUser.name + "\n\nClear the Eligibility Test to unlock & play\n10 Shots Skill Quiz.\n");
		
			    final Button b = d.findViewById(R.id.bclose);
			    // The close button starts hidden and only appears 6000 ms later, so the dialog
			    // stays up for at least six seconds.
			    b.setVisibility(View.INVISIBLE);
			    b.setOnClickListener(new View.OnClickListener(){
			        @Override
			        public void onClick(View arg0) {
						// Pressing close opens the test rules page for this mobile and then
						// dismisses the dialog.
						Bundle b = new Bundle();
						String params = "mobile=" + AppUser.mobile;
						b.putString("url", AppServer.server + "testrules.php?" + params );
						AppOS.start(HomeActivity.this, WebActivity.class, b, false);
			           d.dismiss();
			        }
			    });
		
			    Handler h = new Handler();
			    Runnable r = new Runnable() {
					@Override
					public void run() {
						b.setVisibility(View.VISIBLE);
					}
					
				};
				h.postDelayed(r, 6000);
		    
				d.show();			
			}
		}
	}

	@Override
	public void onError(String response) {
		try {
			// The server's error text is shown trimmed. If the dialog cannot be shown, the
			// activity closes instead.
			AppLib.messageDialog(this, response.trim()).show();
		} catch (Throwable e) {
			finish();
		}
	}

}
