/*
 * Drives BankUpdateActivity through its field checks, which answer with toasts, through Reset, and
 * through three server replies: a saved bank, a dialog of branch details, and a message that leads
 * to a profile reload. ASHA has no bank on the server and RAVI has one, which decides which reply
 * a case gets.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.FileInputStream;

public class BankUpdateActivityTest extends AppTest {
    BankUpdateActivity a;

    /**
     * Every case fills the three fields and presses Update the same way.
     */
    void update(String bank, String ifsc, String acc) {
        type(a, R.id.etBank, bank);
        type(a, R.id.etIfsc, ifsc);
        type(a, R.id.etAcc, acc);
        click(a, "Update");
    }

    @Test
    public void checksTheFields() {
        signIn(ASHA);
        a = start(BankUpdateActivity.class);
        update("", "CNRB0001234", "1234567");
        assertEquals("Please fill all details", toastText());
        update("Ca", "CNRB0001234", "1234567");
        assertEquals("Bank Name is too short / invalid", toastText());
        update("Canara Bank", "CNRB1001234", "1234567");
        assertEquals("Invalid IFSC Code Format", toastText());
        // A lower-case IFSC passes the format check; only the seven-digit account here fails, as
        // the five-digit one does not.
        update("Canara Bank", "cnrb0001234", "12345");
        assertEquals("Invalid Account Number Format", toastText());
        click(a, "Reset");
        assertEquals("", text(a, R.id.etBank) + text(a, R.id.etIfsc) + text(a, R.id.etAcc));
    }

    @Test
    public void savedBankUpdatesTheUser() throws Exception {
        signIn(ASHA);
        a = start(BankUpdateActivity.class);
        update("Canara Bank", "cnrb0001234", "1234567");
        waitFor(() -> a.isFinishing());
        // The IFSC typed in lower case is stored upper-cased, and the saved user file holds the
        // new bank name.
        assertEquals("CNRB0001234", AppUser.ifsc);
        try (FileInputStream in = a.openFileInput("user")) {
            assertTrue(new String(in.readAllBytes()).contains("\"bank\":\"Canara Bank\""));
        }
    }

    @Test
    public void branchReplyShowsTheBank() {
        signIn(ASHA);
        a = start(BankUpdateActivity.class);
        // For this IFSC the reply is a dialog with the bank, the branch and the address on three
        // lines, and the screen stays open.
        update("Axis Bank", "SBIN0001234", "1234567");
        waitFor(() -> dialogText().equals("State Bank of India\nMG Road\nMG Road, Bengaluru"));
    }

    @Test
    public void messageReplyReloadsTheProfile() {
        signIn(RAVI);
        a = start(BankUpdateActivity.class);
        update("Canara Bank", "CNRB0001234", "1234567");
        waitFor(() -> dialogText().equals("Bank details already registered"));
        // After OK the app calls reload_profile.php, takes the bank from the reloaded profile into
        // AppUser and finishes.
        click(dialog(), "OK");
        waitFor(() -> a.isFinishing());
        assertEquals("reload_profile.php", server.lastCall().page);
        assertEquals("State Bank of India", AppUser.bank);
    }
}
