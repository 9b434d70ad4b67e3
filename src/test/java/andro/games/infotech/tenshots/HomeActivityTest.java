/*
 * Checks HomeActivity for a signed-in player: the balance fetched from the server, the welcome
 * dialog and topic subscriptions, log-out with confirmation, sharing, pages opened in WebActivity,
 * the Match List gate and the screens Redeem, Profile and Wallet open. home() signs in and waits
 * for the balance, so each case starts after the first server reply has landed.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.util.Set;

public class HomeActivityTest extends AppTest {
    /**
     * The set is read after subscribing and again after log-out, so the checks rely on it showing
     * later changes.
     */
    Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();

    HomeActivity home(String mobile) {
        signIn(mobile);
        HomeActivity a = start(HomeActivity.class);
        // The server gives RAVI a balance of 500 and ASHA one of 100.
        waitFor(() -> text(a, R.id.tvBalance).equals(mobile.equals(RAVI) ? "500" : "100"));
        return a;
    }

    @Test
    public void showsPlayerBalanceAndSubscribes() {
        HomeActivity a = home(RAVI);
        assertEquals("Ravi Kumar", text(a, R.id.tvPlayerName));
        assertEquals(RAVI, text(a, R.id.tvMobile));
        assertEquals("Welcome \n\nRavi Kumar", dialogText());
        assertTrue(topics.contains("T" + RAVI) && topics.contains("tenshots"));
    }

    @Test
    public void logoutAsksFirst() throws Exception {
        HomeActivity a = home(RAVI);
        // An empty saved-user file is created so log-out can be seen deleting it.
        a.openFileOutput("user", 0).close();
        click(a, "Log Out");
        // No keeps the file and the screen; Yes then deletes the file, drops both topics and
        // finishes.
        click(dialog(), "No");
        assertTrue(a.getFileStreamPath("user").exists());
        assertFalse(a.isFinishing());
        click(a, "Log Out");
        click(dialog(), "Yes");
        assertFalse(a.getFileStreamPath("user").exists());
        assertFalse(topics.contains("T" + RAVI) || topics.contains("tenshots"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSendsTheReferralCode() {
        HomeActivity a = home(RAVI);
        click(a, "Share");
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries AppLib.encrypt of the mobile as the referral code.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("referral code JIHGFEDCBA "));
        // With no signed-in mobile, Share finishes the screen instead of sharing.
        AppUser.mobile = null;
        click(a, "Share");
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagesOpenInWebActivity() {
        HomeActivity a = home(RAVI);
        click(a, "Support");
        // Name, email and mobile are form-encoded, so the space becomes "+" and "@" becomes "%40".
        assertEquals(AppServer.server + "contact_us.php?n=Ravi+Kumar&e=ravi%40example.com&m=" + RAVI, startedUrl(a));
        click(a, "Reports");
        assertEquals(AppServer.server + "transactions.php?mobile=" + RAVI, startedUrl(a));
        // Pairs of button label and page name; each page opens as server + name + ".php" with no
        // query.
        String[][] pages = {{"About", "about"}, {"T&C", "tandc"}, {"FAQ", "faq"}, {"Videos", "videos"}, {"News", "news"}};
        for (String[] page : pages) {
            click(a, page[0]);
            assertEquals(AppServer.server + page[1] + ".php", startedUrl(a));
        }
    }

    @Test
    public void qualifiedPlayerGetsTheInstructions() {
        HomeActivity a = home(RAVI);
        click(a, "Match List");
        Intent[] page = new Intent[1];
        // The one-element array keeps the intent the lambda took, because started() removes it
        // from the queue.
        waitFor(() -> (page[0] = started(a)) != null);
        assertEquals(AppServer.server + "instructions.php?", page[0].getStringExtra("url"));
    }

    @Test
    public void otherPlayersGetTheEligibilityTest() {
        HomeActivity a = home(ASHA);
        click(a, "Match List");
        waitFor(() -> dialogText().contains("Clear the Eligibility Test"));
        View ok = dialog().findViewById(R.id.bclose);
        // The dialog's OK is hidden at first and visible after 6 seconds of looper time; pressing
        // it opens testrules.php for the mobile.
        assertEquals(View.INVISIBLE, ok.getVisibility());
        idle(6);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertEquals(AppServer.server + "testrules.php?mobile=" + ASHA, startedUrl(a));
    }

    @Test
    public void redeemNeedsBankDetails() {
        HomeActivity a = home(ASHA);
        click(a, "Redeem");
        // ASHA has no bank, so Redeem leads to BankUpdateActivity, while for RAVI it leads to
        // RedeemActivity.
        assertEquals(BankUpdateActivity.class.getName(), started(a).getComponent().getClassName());
        a = home(RAVI);
        click(a, "Redeem");
        assertEquals(RedeemActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, "Profile");
        assertEquals(ProfileActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, "Wallet");
        assertEquals(WalletActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
