/*
 * Exercises SignInActivity's form. Field checks answer at once with a toast, without waitFor. A
 * real login against GameServer stores the user in a private file and leads to HomeActivity. A
 * login the server rejects ends, via Close, at WelcomeActivity. The forgot-password request is
 * covered as well.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.FileInputStream;

public class SignInActivityTest extends AppTest {
    /**
     * Each test sets this through start before login or click read it.
     */
    SignInActivity a;

    /**
     * Types both fields and presses Login in one step, so every case submits a full form.
     */
    void login(String mobile, String password) {
        type(a, R.id.tvMobile, mobile);
        type(a, R.id.tvPassword, password);
        click(a, "Login");
    }

    @Test
    public void loginChecksTheFields() {
        a = start(SignInActivity.class);
        login("", "pass12");
        assertEquals("Please fill all details", toastText());
        login("98765", "pass12");
        assertEquals("Mobile No - 10 Digits Required", toastText());
        // A valid mobile lets the check reach the password. abc fails it locally, unlike wrong1
        // below, which only the server refuses.
        login(RAVI, "abc");
        assertEquals("Invalid Password", toastText());
        click(a, "Reset");
        assertEquals("", text(a, R.id.tvMobile) + text(a, R.id.tvPassword));
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        a = start(SignInActivity.class);
        login(RAVI, "pass12");
        waitFor(() -> dialogText().equals("Authentication Success"));
        assertEquals("Ravi Kumar", AppUser.name);
        // The signed-in user is written as JSON to the app-private file named user. Only its
        // mobile field is checked here.
        try (FileInputStream in = a.openFileInput("user")) {
            assertTrue(new String(in.readAllBytes()).contains("\"mobile\":\"" + RAVI + "\""));
        }
        click(dialog(), "OK");
        assertEquals(HomeActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        a = start(SignInActivity.class);
        login(RAVI, "wrong1");
        // wrong1 passes the local checks, so the toast shows login.php's failure text without its
        // Failure! prefix, and only after the reply arrives.
        waitFor(() -> toastText().equals("Invalid Mobile Number or Password"));
        click(a, "Close");
        assertEquals(WelcomeActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsIt() {
        a = start(SignInActivity.class);
        click(a, "Forgot Password");
        assertEquals("Please enter Mobile Number", toastText());
        // 0123456789 has ten characters yet is still refused, so the mobile check demands more
        // than length.
        type(a, R.id.tvMobile, "0123456789");
        click(a, "Forgot Password");
        assertEquals("Mobile No - 10 Digits Required", toastText());
        type(a, R.id.tvMobile, RAVI);
        click(a, "Forgot Password");
        // The dialog text is trimmed before comparing, so surrounding whitespace from the activity
        // does not matter.
        waitFor(() -> dialogText().trim().equals("Password Sent on email"));
    }
}
