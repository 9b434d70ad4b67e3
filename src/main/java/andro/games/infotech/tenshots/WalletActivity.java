/*
 * Shows the coin balance and starts a top-up payment. onStart posts to balance.php, and onSuccess
 * reads "coins" from the JSON payload into tvBalance. topup validates an amount into dots,
 * selectMode stores one of five payment modes in mode, and gateway builds a form URL from AppUser
 * details and both fields, then opens it in WebActivity. These steps must run in this order,
 * because gateway reads state set by the earlier two.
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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletActivity extends Activity implements AppServerResponse{
	/**
	 * This is the top-up amount, set only after it passes the checks in topup.
	 */
	Integer dots=0;
	/**
	 * The mode stays empty until a mode button is pressed, and gateway does nothing while it is
	 * empty.
	 */
	String mode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		getActionBar().hide();
		AppFont fontChanger = new AppFont(getAssets(), "font1.otf");  
        fontChanger.replaceFonts(findViewById(android.R.id.content));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Map<String, String> m=new HashMap<String, String>();
		m.put("mobile", AppUser.mobile);
		new AppServer(this).executePost("balance.php", m, "Loading Balance");
	}
	
	public void close(View v){
		finish();
	}

	public void topup(View v){
		final Dialog d = AppLib.numberDialog(this, "Enter Topup Amount");
		Button b1 = d.findViewById(R.id.byes);
		final EditText eta = d.findViewById(R.id.etAmount);
		
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before validation, so an invalid entry means starting
				// topup again.
				d.dismiss();
				String snum = eta.getText().toString().trim();
				if (snum.equals("") || !snum.matches("[0-9]+")) AppLib.toast_error(WalletActivity.this,"Invalid Amount");
				else{
					Integer coins=0;
					try{
						// The pattern allows any number of digits. An entry beyond int range makes
						// parseInt throw, coins stays 0 and the check below rejects it.
						coins=Integer.parseInt(snum);
					}catch(Exception ex){
					}
					// For example, 50 is accepted, while 55 and 0 are rejected.
					if (coins>0 && (coins%10==0)){
						dots=coins;
						selectMode();
					}
					else AppLib.toast_error(WalletActivity.this, "Value must be 10 multiple");
				}
			}
		});
		d.show();
	}
	
	public void selectMode(){
		final Dialog dm = AppLib.modeDialog(this);
		Button bnb=dm.findViewById(R.id.bnb);
		Button bcc=dm.findViewById(R.id.bcc);
		Button bdc=dm.findViewById(R.id.bdc);
		Button bupi=dm.findViewById(R.id.bupi);
		Button bwt=dm.findViewById(R.id.bwt);
		bnb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dm.dismiss();
				mode="nb";
				gateway();
			}
		});
		bcc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dm.dismiss();
				mode="cc";
				gateway();
			}
		});
		bdc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dm.dismiss();
				mode="dc";
				gateway();
			}
		});
		
		bupi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dm.dismiss();
				mode="upi";
				gateway();
			}
		});
		
		bwt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dm.dismiss();
				mode="wallet";
				gateway();
			}
		});
		dm.show();
	}

	public void gateway(){
		if (mode.equals(""))return;
		Bundle b=new Bundle();
		String params="";
		// The user fields are URL-encoded so spaces and "@" survive in the query; the amount is an
		// integer and the mode is a fixed lowercase code.
		params+="cn="+URLEncoder.encode(AppUser.name);
		params+="&cp="+URLEncoder.encode(AppUser.mobile);
		params+="&ce="+URLEncoder.encode(AppUser.email);
		params+="&amt="+dots;
		params+="&mode="+mode;
		// The form path is resolved relative to AppServer.server through "../".
		String url=AppServer.server+"../paymentos/gateway/form.php?";
		b.putString("url",url+params);
		AppOS.start(WalletActivity.this,WebActivity.class,b,false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wallet, menu);
		return true;
	}

	@Override
	public void onSuccess(String response) {
		String response1=response.substring(8).trim();
		try{
			JSONObject reader = new JSONObject(response1);
			// If the payload is not JSON or has no "coins" field, the screen closes after the
			// toast.
			response1=reader.get("coins").toString();
			((TextView)findViewById(R.id.tvBalance)).setText(response1);
		}catch(Exception ex){
			AppLib.toast(this, "Please try after some time");
			finish();
		}
	}

	@Override
	public void onError(String response) {
		if (response.toUpperCase().contains("TIMEOUT"))AppLib.toastDialog(this, "Connection Lost", true, true, 5).show();
		else AppLib.toastDialog(this, response, true, true, 5).show();
	}

}
