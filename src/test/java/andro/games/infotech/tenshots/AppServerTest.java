/*
 * Checks AppServer's request path against the local GameServer: posted fields and headers, the
 * guest sender before sign-in, the offline reply, a stopped server, a GET of a full URL and the
 * request queue. Each case triggers a request from a screen, waits on the main looper for the
 * dialog or toast its reply produces, then reads the recorded request from server.lastCall().
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import java.util.Map;

import gameserver.GameServer;

public class AppServerTest extends AppTest {
    @Test
    public void postsFieldsAndHeaders() throws Exception {
        signIn(RAVI);
        PasswordActivity a = start(PasswordActivity.class);
        type(a, R.id.etPass1, "newp1");
        type(a, R.id.etPass2, "newp1");
        click(a, "Update");
        // Replies land on the main looper, so lastCall is read only after the success dialog
        // shows.
        waitFor(() -> dialogText().equals("Password changed successfully"));
        GameServer.Call call = server.lastCall();
        assertEquals("change_password.php", call.page);
        assertEquals(RAVI, call.fields.get("mobile"));
        assertEquals("newp1", call.fields.get("password"));
        // The imei header is the android_id that AppTest.startApp writes into Settings.System.
        assertEquals("robolectric-device", call.headers.get("imei"));
        assertEquals(app.getString(R.string.app), call.headers.get("app"));
        assertEquals(app.getString(R.string.osv), call.headers.get("osv"));
        assertEquals(app.getString(R.string.browser), call.headers.get("browser"));
        // The sender header is hex of the AES ciphertext of AppLib.encrypt(mobile), so decrypting
        // it must give that value back.
        assertEquals(AppLib.encrypt(RAVI), decrypt(call.headers.get("sender")));
    }

    @Test
    public void guestSenderAndFailureToOnError() {
        SignInActivity a = start(SignInActivity.class);
        type(a, R.id.tvMobile, RAVI);
        type(a, R.id.tvPassword, "wrong1");
        click(a, "Login");
        waitFor(() -> toastText().equals("Invalid Mobile Number or Password"));
        // With no signed-in user, since startApp clears AppUser.mobile, sender is the plain word
        // "guest" instead of ciphertext.
        assertEquals("guest", server.lastCall().headers.get("sender"));
    }

    @Test
    public void offlineClosesTheScreen() {
        signIn(RAVI);
        // The offline text is shown in a dialog prefixed with a newline, and the screen finishes
        // within 5 more seconds of looper time.
        server.offline = "Server under maintenance";
        Activity a = start(WalletActivity.class);
        waitFor(() -> dialogText().equals("\nServer under maintenance"));
        idle(5);
        assertTrue(a.isFinishing());
    }

    @Test
    public void stoppedServerGoesToOnError() {
        signIn(RAVI);
        // With the server stopped the request fails to connect and the error path shows a toast
        // containing "Connect".
        server.stop();
        PasswordActivity a = start(PasswordActivity.class);
        type(a, R.id.etPass1, "newp1");
        type(a, R.id.etPass2, "newp1");
        click(a, "Update");
        waitFor(() -> toastText().contains("Connect"));
    }

    @Test
    public void executeGetFetchesAFullUrl() {
        signIn(RAVI);
        PasswordActivity a = start(PasswordActivity.class);
        // executeGet takes a whole URL with the fields in its query string; the server still
        // records the password from it.
        new AppServer(a).executeGet(AppServer.server + "change_password.php?mobile=" + RAVI + "&password=getp1", "Please Wait");
        waitFor(() -> dialogText().equals("Password changed successfully"));
        assertEquals("getp1", server.lastCall().fields.get("password"));
    }

    @Test
    public void requestsShareOneQueue() {
        signIn(RAVI);
        PasswordActivity a = start(PasswordActivity.class);
        AppServer first = new AppServer(a), second = new AppServer(a);
        // The second request goes out only after the first reply lands, then both instances must
        // hold the very same queue object, so the queue is shared rather than per instance.
        first.executePost("change_password.php", Map.of("mobile", RAVI, "password", "one1"));
        waitFor(() -> dialogText().equals("Password changed successfully"));
        second.executePost("change_password.php", Map.of("mobile", RAVI, "password", "two2"));
        waitFor(() -> "two2".equals(server.lastCall().fields.get("password")));
        assertSame(first.requestQueue, second.requestQueue);
    }
}
