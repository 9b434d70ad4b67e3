/*
 * Drives RedeemActivity against GameServer. One player with enough redeemable balance is tried
 * with a malformed amount, a too-large amount and two amounts off the step rule, then redeems 300
 * and sees the balance reload. A second player below the 200 minimum is refused at once.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class RedeemActivityTest extends AppTest {
    @Test
    public void redeemChecksTheAmountAndReloads() {
        signIn(RAVI);
        RedeemActivity a = start(RedeemActivity.class);
        // 450 and 500 match the redeemable and coin balances that GameServer.reset seeds for this
        // player.
        waitFor(() -> text(a, R.id.tvBalance).equals("450") && text(a, R.id.tvWBalance).equals("500"));
        click(a, "Redeem");
        EditText amount = dialog().findViewById(R.id.etAmount);
        // Each pair is an input and the toast it must draw. 150 is under 200 and 205 is not a
        // multiple of 10, yet both give the same message.
        String[][] refused = {{"2x", "Invalid Amount"}, {"460", "Value must be <= 450"}, {"150", "Value must be 10 multiple >= 200"},
                {"205", "Value must be 10 multiple >= 200"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            click(dialog(), "OK");
            assertEquals(r[1], toastText());
        }
        amount.setText("300");
        click(dialog(), "OK");
        waitFor(() -> dialogText().equals("Redeem request of INR 300 placed"));
        click(dialog(), "OK");
        // 450 - 300 = 150, since GameServer's redeem_now.php subtracts the amount from the
        // redeemable balance.
        waitFor(() -> text(a, R.id.tvBalance).equals("150"));
    }

    @Test
    public void lowBalanceIsRefused() {
        signIn(ASHA);
        RedeemActivity a = start(RedeemActivity.class);
        // 150 is the redeemable balance seeded for this player, below the 200 minimum, so pressing
        // Redeem is refused.
        waitFor(() -> text(a, R.id.tvBalance).equals("150"));
        click(a, "Redeem");
        assertEquals("Redeem Request cannot be placed.\n\nMin. required balance INR 200 not available", toastText());
    }
}
