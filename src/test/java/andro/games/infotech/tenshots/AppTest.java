/*
 * Base for every Robolectric test here: before each one it starts a fresh GameServer at the app's
 * server URL, fixes the device id, clears the signed-in user and runs LaunchActivity once;
 * afterwards it stops the server. Its helpers start screens with string extras, type into and
 * click views by label, advance the main looper by time or until a condition holds, and read back
 * the latest dialog, toast or started intent. decrypt mirrors ApiCrypter so the sender header can
 * be checked.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import gameserver.GameServer;

/** Starts the game-server stand-in and the app's settings, then helps tests drive a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Two players whose server data differ: RAVI has balance 500 and bank details, ASHA balance
     * 100 and no bank, and tests rely on that split.
     */
    static final String RAVI = "9876543210", ASHA = "9123456780";
    /**
     * Static so the static helpers and every test read one instance; it is replaced in each
     * startApp.
     */
    static GameServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        // Keep-alive is turned off so HTTP connections are not pooled between requests, as each
        // test starts and stops its own server.
        System.setProperty("http.keepAlive", "false");
        server = new GameServer();
        server.start(app.getString(R.string.server));
        // The app sends this android_id as its imei header, as AppServerTest checks.
        Settings.System.putString(app.getContentResolver(), "android_id", "robolectric-device");
        // Clearing the mobile makes requests go out as guest until signIn sets a user again.
        AppUser.mobile = null;
        // Running LaunchActivity fills AppServer.server, app, os_version and browser from
        // resources, which later requests need.
        Robolectric.setupActivity(LaunchActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void signIn(String mobile) {
        try {
            // Loads the user JSON the server holds for that mobile straight into AppUser, skipping
            // the sign-in screen; a parse failure turns into an AssertionError.
            AppUser.set(new JSONObject(server.json(mobile)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a "sender" header back with the AES key and IV of the app's settings. */
    String decrypt(String hex) throws Exception {
        // Two hex characters per byte, so "0aff" becomes {0x0a, (byte) 0xff}, which is -1; an odd
        // trailing character is dropped by the integer division.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(app.getString(R.string.sk).getBytes(), "AES"),
                new IvParameterSpec(app.getString(R.string.iv).getBytes()));
        return new String(c.doFinal(data));
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Bundle b = new Bundle();
        // Extras come as key, value pairs: start(QuizActivity.class, "mid", "101") puts mid=101;
        // an odd count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) b.putString(extras[i], extras[i + 1]);
        // setup() runs create, start and resume, so the screen's views are laid out and clickable
        // when it returns.
        return Robolectric.buildActivity(screen, new Intent().putExtras(b)).setup().get();
    }

    /** Idles the main looper until the condition holds, as the stand-in's replies land there. */
    static void waitFor(BooleanSupplier condition) {
        // A 15-second wall-clock limit; the failure message carries the dialog and toast text
        // shown at that moment.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass runs the pending main-looper tasks before checking, and the 10 ms sleep
            // gives the server's reply time to be posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out; dialog: " + dialogText() + " toast: " + toastText());
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    static void idle(int seconds) {
        // idleFor moves the looper clock forward and runs delayed tasks that fall due, so timed
        // dismissals and closes fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Text of the latest dialog while it shows (message, confirm or toast dialog), else "". */
    static String dialogText() {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) return "";
        // Three ids are tried in turn because message, confirm and keypad dialogs keep their text
        // in different views.
        TextView tv = d.findViewById(R.id.tvMsg);
        if (tv == null) tv = d.findViewById(R.id.tvmsg);
        if (tv == null) tv = d.findViewById(R.id.tvAmount);
        return tv == null ? "" : tv.getText().toString();
    }

    static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from its tvMessage.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Clicks the clickable view showing this text in the screen or dialog. */
    static void click(Object screen, String label) {
        // The search starts at the window's decor view, so it reaches every view of the screen or
        // of the dialog.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Dialog) screen).getWindow().getDecorView();
        View v = find(root, label);
        if (v == null) fail("no " + label);
        v.performClick();
    }

    static View find(View v, String label) {
        // Only clickable TextViews, Buttons included, match; the tree is searched depth first in
        // child order and the first match wins, so a plain label with the same text is skipped.
        if (v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started intents and give null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    static String startedUrl(Activity a) {
        return started(a).getStringExtra("url");
    }
}
