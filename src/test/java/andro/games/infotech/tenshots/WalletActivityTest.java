/*
 * Checks WalletActivity's Top Up dialog. It refuses non-numbers, zero and amounts that are not
 * multiples of 10. Then each payment mode button must open the gateway form URL carrying the
 * signed-in user's details and the mode code.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class WalletActivityTest extends AppTest {
    WalletActivity a;

    /**
     * Opens a fresh Top Up dialog on every call, types the amount and confirms with OK.
     */
    void topup(String amount) {
        click(a, "Top Up");
        ((EditText) dialog().findViewById(R.id.etAmount)).setText(amount);
        click(dialog(), "OK");
    }

    @Test
    public void topUpChecksTheAmountAndOpensTheGateway() {
        signIn(RAVI);
        a = start(WalletActivity.class);
        // 500 is the coin balance GameServer.reset seeds for this player.
        waitFor(() -> text(a, R.id.tvBalance).equals("500"));
        topup("5a");
        assertEquals("Invalid Amount", toastText());
        topup("0");
        assertEquals("Value must be 10 multiple", toastText());
        topup("25");
        assertEquals("Value must be 10 multiple", toastText());
        String[][] modes = {{"Net Banking", "nb"}, {"Credit Card", "cc"}, {"Debit Card", "dc"}, {"UPI", "upi"}, {"Wallet", "wallet"}};
        for (String[] mode : modes) {
            topup("50");
            click(dialog(), mode[0]);
            // The name and email are URL-encoded, so the space becomes + and @ becomes %40. The
            // ../ stays unresolved in the expected string.
            assertEquals(AppServer.server + "../paymentos/gateway/form.php?cn=Ravi+Kumar&cp=" + RAVI + "&ce=ravi%40example.com&amt=50&mode=" + mode[1],
                    startedUrl(a));
        }
    }
}
