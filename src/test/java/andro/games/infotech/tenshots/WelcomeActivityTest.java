/*
 * Checks WelcomeActivity's buttons. About and Support show message dialogs, and Sign In and
 * Register start their screens. Four page buttons open server pages in WebActivity, after which
 * Close finishes the screen.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WelcomeActivityTest extends AppTest {
    @Test
    public void aboutAndSupportShowMessages() {
        WelcomeActivity a = start(WelcomeActivity.class);
        click(a, "About");
        assertTrue(dialogText().startsWith("Ten Shots"));
        // About's dialog is dismissed first, so the dialog read next is Support's.
        click(dialog(), "OK");
        click(a, "Support");
        assertTrue(dialogText().startsWith("Please Email us"));
    }

    @Test
    public void signInAndRegisterOpenTheirScreens() {
        WelcomeActivity a = start(WelcomeActivity.class);
        click(a, "Sign In");
        assertEquals(SignInActivity.class.getName(), started(a).getComponent().getClassName());
        // Sign In also finishes the welcome screen, so Register is tried on a newly started one.
        assertTrue(a.isFinishing());
        a = start(WelcomeActivity.class);
        click(a, "Register");
        assertEquals(SignUpActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void pagesOpenInWebActivity() {
        WelcomeActivity a = start(WelcomeActivity.class);
        // Pairs of button label and page. Each click must start WebActivity with AppServer.server
        // plus that page as its URL.
        String[][] pages = {{"T&C", "tandc.php"}, {"FAQ", "faq.php"}, {"Videos", "videos.php"}, {"About Us", "about.php"}};
        for (String[] page : pages) {
            click(a, page[0]);
            assertEquals(AppServer.server + page[1], startedUrl(a));
        }
        click(a, "Close");
        assertTrue(a.isFinishing());
    }
}
