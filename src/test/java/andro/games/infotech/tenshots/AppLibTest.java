/*
 * Exercises AppLib's dialog builders and helpers on a started WelcomeActivity: the number keypad,
 * the timed toast dialog, the progress dialog, JSON parsing and encrypt. Each dialog is built,
 * shown, then driven through AppTest's click and idle helpers, and its state is read back from its
 * views and from the activity.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

public class AppLibTest extends AppTest {
    @Test
    public void numberKeypadBuildsAndResets() {
        WelcomeActivity a = start(WelcomeActivity.class);
        Dialog d = AppLib.numberDialog(a, "Enter Amount");
        d.show();
        EditText amount = d.findViewById(R.id.etAmount);
        // Seeding "0" means typing 4 then 0 must give "40", so a digit replaces a lone zero
        // instead of being appended to it; Reset brings the field back to "0".
        amount.setText("0");
        click(d, "4");
        click(d, "0");
        assertEquals("40", amount.getText().toString());
        click(d, "Reset");
        assertEquals("0", amount.getText().toString());
        // The keypad buttons must carry a typeface other than the default, so a custom font has
        // been applied to the dialog's views.
        Typeface font = ((Button) d.findViewById(R.id.db7)).getTypeface();
        assertTrue(font != null && font != Typeface.DEFAULT);
        click(d, "Cancel");
        assertFalse(d.isShowing());
    }

    @Test
    public void toastDialogDismissesAndMayCloseTheScreen() {
        WelcomeActivity a = start(WelcomeActivity.class);
        // As the asserts show, the last argument is the seconds before dismissal: keep is gone
        // after 2, while close still shows at 2 and goes at 3; the third argument true also
        // finishes the activity.
        Dialog keep = AppLib.toastDialog(a, "Saved", false, true, 2);
        keep.show();
        idle(2);
        assertFalse(keep.isShowing());
        assertFalse(a.isFinishing());
        Dialog close = AppLib.toastDialog(a, "Bye", true, true, 3);
        close.show();
        idle(2);
        assertTrue(close.isShowing());
        idle(1);
        assertFalse(close.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressShowsTheWaitImage() {
        Dialog d = AppLib.progressDialog(start(WelcomeActivity.class), "Loading");
        ImageView gif = d.findViewById(R.id.viewGif);
        assertEquals(R.drawable.wait5, shadowOf(gif.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void jsonAndEncrypt() {
        // Text with a prefix before the brace gives null rather than an exception; the test
        // expects encrypt to give "JIHGFEDCBA" for RAVI and "" for null.
        assertNull(AppLib.getJsonObject("Success!{"));
        assertNotNull(AppLib.getJsonObject("{\"coins\":5}"));
        assertEquals("JIHGFEDCBA", AppLib.encrypt(RAVI));
        assertEquals("", AppLib.encrypt(null));
    }
}
