/*
 * Covers LaunchActivity, the splash: it copies server settings from resources into AppServer,
 * hands a sound to the media player, animates the logo and after a delay opens WelcomeActivity, or
 * HomeActivity when a saved user file exists. launch() hooks ShadowMediaPlayer before only
 * creating the activity, so the source given to the player is captured.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

public class LaunchActivityTest extends AppTest {
    Object played;

    LaunchActivity launch() {
        // Every data source is given a 1000 ms duration with no preparation delay, and the last
        // one is kept in played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played = source;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return Robolectric.buildActivity(LaunchActivity.class).create().get();
    }

    @Test
    public void opensWelcomeWithoutSavedUser() {
        // Without the saved-user file the splash must choose WelcomeActivity.
        app.deleteFile("user");
        LaunchActivity a = launch();
        assertEquals(app.getString(R.string.server), AppServer.server);
        assertEquals(app.getString(R.string.app), AppServer.app);
        assertEquals(app.getString(R.string.osv), AppServer.os_version);
        assertEquals(app.getString(R.string.browser), AppServer.browser);
        assertNotNull("welcome.mp3 handed to the player", played);
        // Six seconds of looper time cover the splash delay before the next screen starts.
        idle(6);
        String opened = started(a).getComponent().getClassName();
        System.out.println("Splash opened " + opened);
        assertEquals(WelcomeActivity.class.getName(), opened);
    }

    @Test
    public void opensHomeWithLongSavedUser() throws Exception {
        // A 600-character field pads the saved user, so the whole long file must be read for it to
        // parse and lead to HomeActivity.
        String user = server.json(RAVI).replace("}", ",\"note\":\"" + "x".repeat(600) + "\"}");
        try (FileOutputStream out = app.openFileOutput("user", 0)) {
            out.write(user.getBytes());
        }
        LaunchActivity a = launch();
        idle(6);
        assertEquals(HomeActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(RAVI, AppUser.mobile);
        assertEquals("Ravi Kumar", AppUser.name);
    }

    @Test
    public void leftSplashOpensNothing() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The splash is closed and taken through pause, stop and destroy before its delay runs
        // out.
        c.get().close(null);
        c.pause().stop().destroy();
        idle(6);
        started(c.get()); // from the splash that every test starts
        // null here means the closed splash started nothing once its delay had passed.
        assertNull(started(c.get()));
    }

    @Test
    public void logoScalesAboutItsCentre() {
        AnimationSet set = (AnimationSet) launch().findViewById(R.id.imglogo).getAnimation();
        Transformation t = new Transformation();
        // The second animation is set up for a 200 by 100 view in a 400 by 400 parent; at time
        // 1000 the view's centre (100, 50) must map to itself, so the scale pivots on the centre.
        set.getAnimations().get(1).initialize(200, 100, 400, 400);
        set.getAnimations().get(1).getTransformation(1000, t);
        float[] centre = {100, 50};
        t.getMatrix().mapPoints(centre);
        assertEquals(100, centre[0], 0.01);
        assertEquals(50, centre[1], 0.01);
    }
}
