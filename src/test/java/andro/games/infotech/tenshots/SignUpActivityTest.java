/*
 * Covers SignUpActivity registration. Each local check is tripped in turn by changing one field of
 * an otherwise valid form. A two-step OTP registration against GameServer then ends in a working
 * sign-in. A mobile the server already knows gets its error dialog.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.Test;

public class SignUpActivityTest extends AppTest {
    /**
     * A mobile GameServer.reset does not seed, so registering it can succeed.
     */
    static final String NEHA = "9000000001";
    SignUpActivity a;

    /**
     * Fills every field, sets the terms checkbox and presses Register in one call, so each case is
     * judged on a complete form.
     */
    void fill(String name, String mobile, String email, String password, String referrer, boolean terms) {
        type(a, R.id.etName, name);
        type(a, R.id.etMobile, mobile);
        type(a, R.id.etEmail, email);
        type(a, R.id.etPass, password);
        type(a, R.id.etRefer, referrer);
        ((CheckBox) a.findViewById(R.id.cbtnc)).setChecked(terms);
        click(a, "Register");
    }

    @Test
    public void registerChecksEachField() {
        a = start(SignUpActivity.class);
        // Each case keeps every field before the one under test valid, so its toast names exactly
        // the rule that field breaks.
        fill("", NEHA, "neha@mail.com", "neha1", "", true);
        assertEquals("Please fill all details", toastText());
        fill("Ne", NEHA, "neha@mail.com", "neha1", "", true);
        assertEquals("Name is too short / invalid", toastText());
        fill("Neha Das", "900", "neha@mail.com", "neha1", "", true);
        assertEquals("Mobile No - 10 Digits Required", toastText());
        fill("Neha Das", NEHA, "neha.mail", "neha1", "", true);
        assertEquals("Invalid Email", toastText());
        // neh has three characters, one short of the 4 to 8 the toast names.
        fill("Neha Das", NEHA, "neha@mail.com", "neh", "", true);
        assertEquals("Password Error 4 to 8 character required", toastText());
        // abc fails the referral format. An encrypted mobile passes the format, but NEHA's own
        // code is refused as a referrer, while RAVI's is accepted in the next case, which then
        // fails only on terms.
        fill("Neha Das", NEHA, "neha@mail.com", "neha1", "abc", true);
        assertEquals("Invalid Referral Code Format", toastText());
        fill("Neha Das", NEHA, "neha@mail.com", "neha1", AppLib.encrypt(NEHA), true);
        assertEquals("Invalid Referral Code", toastText());
        fill("Neha Das", NEHA, "neha@mail.com", "neha1", AppLib.encrypt(RAVI), false);
        assertEquals("Please Accept Terms & Conditions", toastText());
        click(a, "Reset");
        assertEquals("", text(a, R.id.etName) + text(a, R.id.etMobile) + text(a, R.id.etEmail) + text(a, R.id.etRefer));
    }

    @Test
    public void registerWithOtpThenSignIn() {
        a = start(SignUpActivity.class);
        // neha1 is the password the sign-in at the end of this test relies on.
        fill("Neha Das", NEHA, "neha@abc.in", "neha1", AppLib.encrypt(RAVI), true);
        // The first Register carries no otp field, so GameServer stores a random four-digit code
        // under this mobile and asks for it.
        waitFor(() -> dialogText().equals("Please Enter OTP"));
        Dialog otp = dialog();
        // The code is read from GameServer.otps and keyed in digit by digit on the dialog's
        // buttons. OK then sends it; once it matches, GameServer removes it and adds the player.
        for (char digit : server.otps.get(NEHA).toCharArray()) click(otp, "" + digit);
        click(otp, "OK");
        waitFor(() -> dialogText().equals("Registration Successful. Please Sign In"));
        // The last call is the registration post that carried the OTP, so its name field shows
        // what the app sent.
        assertEquals("Neha Das", server.lastCall().fields.get("name"));
        click(dialog(), "OK");
        assertEquals(SignInActivity.class.getName(), started(a).getComponent().getClassName());
        // A fresh SignInActivity proves the new player was stored with password neha1.
        SignInActivity s = start(SignInActivity.class);
        type(s, R.id.tvMobile, NEHA);
        type(s, R.id.tvPassword, "neha1");
        click(s, "Login");
        waitFor(() -> dialogText().equals("Authentication Success"));
    }

    @Test
    public void knownMobileGetsTheErrorDialog() {
        a = start(SignUpActivity.class);
        // RAVI is seeded by GameServer.reset, so register.php fails before any OTP is made.
        fill("Ravi Kumar", RAVI, "ravi@mail.com", "pass12", "", true);
        waitFor(() -> dialogText().equals("Mobile Number already registered"));
    }
}
