package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

public class WebActivityTest extends AppTest {
    WebActivity a;
    ShadowWebView web;
    WebViewClient client;

    /**
     * Signs in and starts WebActivity on faq.php. It then keeps the shadow and the WebViewClient
     * the activity installed, so tests can fire the client's callbacks directly.
     */
    void open() {
        signIn(RAVI);
        a = start(WebActivity.class, "url", AppServer.server + "faq.php");
        web = shadowOf((WebView) a.findViewById(R.id.browser));
        client = web.getWebViewClient();
    }

    /**
     * True means the activity's client took over the URL; false leaves it to the WebView.
     */
    boolean link(String url) {
        return client.shouldOverrideUrlLoading(a.wv, url);
    }

    @Test
    public void loadsThePageWithHeaders() throws Exception {
        open();
        assertEquals(AppServer.server + "faq.php", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // After one decrypt, the sender header equals AppLib.encrypt of the mobile. The other
        // three headers copy string resources verbatim.
        assertEquals(AppLib.encrypt(RAVI), decrypt(headers.get("sender")));
        assertEquals(app.getString(R.string.osv), headers.get("osv"));
        assertEquals(app.getString(R.string.app), headers.get("app"));
        assertEquals(app.getString(R.string.browser), headers.get("browser"));
    }

    @Test
    public void actionLinks() {
        // Each close link needs a fresh activity, because the previous one is already finishing.
        for (String close : new String[]{"act://closefail", "act://disagree"}) {
            open();
            assertTrue(link(close));
            assertTrue(a.isFinishing());
        }
        open();
        assertTrue(link("act://agree"));
        assertEquals("Launching  Match List", toastText());
        // The match list is launched after a delay. idle(3) lets that delayed launch run before
        // the started Intent is read.
        idle(3);
        assertEquals(MatchListActivity.class.getName(), started(a).getComponent().getClassName());
        open();
        click(a, "Close");
        assertTrue(a.isFinishing());
        open();
        // The client returns false, yet the shadow records faq2.php as loaded, so the client
        // itself calls loadUrl for ordinary links.
        assertFalse(link(AppServer.server + "faq2.php"));
        assertEquals(AppServer.server + "faq2.php", web.getLastLoadedUrl());
    }

    @Test
    public void passUnlocksTheQuiz() {
        open();
        assertTrue(link("act://closepass"));
        // closepass posts update_qualification.php and toasts the reply's text once the server
        // answers.
        waitFor(() -> toastText().equals("Congratulations, Quiz Room Unlocked"));
        assertEquals("update_qualification.php", server.lastCall().page);
        idle(3);
        // After the delay, the browser moves on to instructions.php.
        assertEquals(AppServer.server + "instructions.php", web.getLastLoadedUrl());
    }

    @Test
    public void errorAndTimeout() {
        open();
        // A load error swaps the page for local HTML that contains Network Error.
        client.onReceivedError(a.wv, -2, "offline", AppServer.server + "faq.php");
        assertTrue(web.getLastLoadData().data.contains("Network Error"));
        // Starting a page arms a timeout. idle(20) lets it run out, and the activity then
        // finishes.
        client.onPageStarted(a.wv, AppServer.server + "faq.php", null);
        idle(20);
        assertTrue(a.isFinishing());
    }
}
