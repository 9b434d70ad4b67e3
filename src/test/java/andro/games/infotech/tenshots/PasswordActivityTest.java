/*
 * Walks PasswordActivity through its checks: a password shorter than 4 letters, two entries that
 * differ, then a valid change that shows a success dialog and finishes the screen about 3 seconds
 * later.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordActivityTest extends AppTest {
    @Test
    public void changesThePasswordAndCloses() {
        signIn(RAVI);
        PasswordActivity a = start(PasswordActivity.class);
        type(a, R.id.etPass1, "abc");
        click(a, "Update");
        assertEquals("Invalid Password. 4-8 Letters Required", toastText());
        type(a, R.id.etPass1, "abcd1");
        type(a, R.id.etPass2, "abcd2");
        click(a, "Update");
        assertEquals("Passwords mismatch", toastText());
        type(a, R.id.etPass2, "abcd1");
        click(a, "Update");
        waitFor(() -> dialogText().equals("Password changed successfully"));
        // The screen stays open while the success dialog shows; idle(3) runs the delayed close.
        assertFalse(a.isFinishing());
        idle(3);
        assertTrue(a.isFinishing());
    }
}
