/*
 * Splash screen that prepares shared state and then decides where the user goes. It first
 * initialises ApiCrypter and copies the app, OS version, browser and server settings from string
 * resources into static AppServer fields, which later screens use to build requests. While the
 * logo animates, a delayed task reads the saved "user" file as JSON into AppUser and opens
 * HomeActivity. Any failure, such as a missing file or bad JSON, opens WelcomeActivity. The
 * handler is kept in a field so onDestroy can cancel that pending task.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.io.FileInputStream;

import org.json.JSONObject;

public class LaunchActivity extends Activity {

	ImageView image ;
	Handler m_handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_launch);
		
        ApiCrypter.init(this);
        
        AppServer.app = getResources().getString(R.string.app);
        AppServer.os_version = getResources().getString(R.string.osv);
        AppServer.browser = getResources().getString(R.string.browser);
        // AppServer.server becomes the base that HomeActivity prefixes to page names such as
        // "faq.php".
        AppServer.server = getResources().getString(R.string.server);

        m_handler = new Handler();
        // The 6000 ms delay is longer than the 4000 ms logo animation, so the animation finishes
        // before the next screen opens.
        m_handler.postDelayed( new Runnable() {
			
			@Override
			public void run() {
				try {
					FileInputStream fis = openFileInput("user" );
					// The whole saved user record is read, whatever its length.
					byte[] buffer = new byte[fis.available()];
					fis.read(buffer);
					fis.close();

					// Trimming strips surrounding whitespace or padding so the JSONObject parser
					// sees only the record.
					String data = new String(buffer).trim();
					AppUser.set( new JSONObject( data ) );
				     				     
					AppOS.start(LaunchActivity.this, HomeActivity.class, true );
				} catch (Exception ex) {
					System.out.println("XXXXXXXXXXXXX \n" + ex);
					AppOS.start(LaunchActivity.this, WelcomeActivity.class, true );
				}
			}
		}, 6000 );
        
        scaleRotate();
	}
	
	public void close(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// A splash left before the delay ends opens no further screen.
		m_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Called once from onCreate. It builds the logo animation and starts it.
	 */
	public void scaleRotate() {
		image = findViewById(R.id.imglogo);
		
		// Width and height are still 0 during onCreate, so the pivot is relative to the logo:
		// scale and rotate both turn about its centre.
		ScaleAnimation scaleAnimation =
                new ScaleAnimation( .1f, 1.0f, .1f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(4000);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });
		
		float mAngleToRotate = 360f;
		RotateAnimation wheelRotation = new RotateAnimation(0f, mAngleToRotate, image.getWidth()/2.0f,
                image.getHeight()/2.0f);
		wheelRotation.setDuration(5000);
		wheelRotation.setInterpolator(this, android.R.interpolator.accelerate_decelerate);
		wheelRotation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationEnd(Animation animation) {
			}
			@Override public void onAnimationRepeat(Animation animation) { }
		});
		
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(10000);
        aa.setInterpolator(new LinearInterpolator());
        
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,.50f,Animation.RELATIVE_TO_SELF,.50f);
        rotate.setDuration(4000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener( new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationEnd(Animation animation) {
			}
			@Override public void onAnimationRepeat(Animation animation) { }
		});
        
        // With sharing set to true, the set's own interpolator governs both child animations in
        // place of the ones set on them.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(scaleAnimation);

        // Only the rotation and the scale are in the set, so the logo turns one full circle about
        // its centre while growing from 10% to full size over 4000 ms.
        image.startAnimation(animationSet);
        
        AppOS.play(this, "welcome");     
	}
}
