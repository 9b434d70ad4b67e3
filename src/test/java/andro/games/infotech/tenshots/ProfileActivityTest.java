/*
 * Checks that ProfileActivity fills name, mobile, email and bank fields from the signed-in user,
 * and that Bank Details depends on whether bank data exists: RAVI, who has it, gets a toast to
 * contact support, while ASHA, who has none, sees blank bank fields and is sent to
 * BankUpdateActivity.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProfileActivityTest extends AppTest {
    @Test
    public void showsBankAndKeepsIt() {
        signIn(RAVI);
        ProfileActivity a = start(ProfileActivity.class);
        assertEquals("Ravi Kumar|" + RAVI + "|ravi@example.com|State Bank of India|SBIN0001234|123456789", text(a, R.id.tvName) + "|"
                + text(a, R.id.tvMobile) + "|" + text(a, R.id.tvEmail) + "|" + text(a, R.id.tvBankName) + "|" + text(a, R.id.tvIfsc) + "|" + text(a, R.id.tvAccount));
        click(a, "Bank Details");
        assertEquals("Bank details already present\n\nContact Support Team for update", toastText());
        click(a, "Change Password");
        assertEquals(PasswordActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void missingBankShowsBlanksAndOpensBankDetails() {
        signIn(ASHA);
        ProfileActivity a = start(ProfileActivity.class);
        assertEquals("", text(a, R.id.tvBankName) + text(a, R.id.tvIfsc) + text(a, R.id.tvAccount));
        click(a, "Bank Details");
        assertEquals(BankUpdateActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
