/*
 * Welcome screen: it loads its layout, hides the action bar and passes the content root view to
 * AppFont along with a bundled font file. Click handlers route the user from there. work picks an
 * action by view id, support shows a contact dialog, and tandc, faq, videos and about each open
 * WebActivity with a server page URL in a Bundle.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
        getActionBar().hide();
        
		AppFont fontChanger = new AppFont(getAssets(), "font1.otf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}
	
	public void work(final View v)
	{
		// The ids are checked by separate ifs, so each one is tested every time; a view whose id
		// matches none of them does nothing.
		if(v.getId()==R.id.babout)
		{
			AppLib.messageDialog(this, 
					"Ten Shots\n\n"
					+ "The Predict & Win Game\n\n"
					+ "Version 1.0\n"
					).show();
		}
		if(v.getId()==R.id.blogin)
		{
			AppOS.start(this, SignInActivity.class, true);
		}
		if(v.getId()==R.id.bregister)
		{
			AppOS.start(this, SignUpActivity.class, true);
		}
	}
	
	
	
	public void close(final View v)
	{
		// This closes only this activity, not the whole task.
		finish();
	}
	
	public void support(final View v)
	{
		AppLib.messageDialog(this, 
			"Please Email us at \n"
			+ " wecare@games.example"
			).show();
	}

	public void tandc(final View v)
	{
		Bundle b = new Bundle();
		// The page name is appended straight onto AppServer.server with no separator added, so the
		// base string decides the final URL; the key "url" must match the key WebActivity reads.
		b.putString("url", AppServer.server + "tandc.php");
		AppOS.start(this, WebActivity.class, b, false);
	}

	public void faq(final View v)
	{
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "faq.php");
		AppOS.start(this, WebActivity.class, b, false);
	}

	public void videos(final View v)
	{
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "videos.php");
		AppOS.start(this, WebActivity.class, b, false);
	}

	public void about(final View v)
	{
		Bundle b = new Bundle();
		b.putString("url", AppServer.server + "about.php");
		AppOS.start(this, WebActivity.class, b, false);
	}

	

}
