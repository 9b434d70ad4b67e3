/*
 * Drives QuizActivity for match 101 as RAVI: moving among ten questions, picking answers, staking
 * dots through the keypad dialog, the checks Submit runs, saving and restoring answers, reset,
 * view and leaving. open() waits until both the first question and the expected balance show,
 * since both come from the server. The balance shown drops by each stake, and stakes reach the
 * server only on Submit.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class QuizActivityTest extends AppTest {
    QuizActivity a;

    /**
     * balance is what the screen must show once loaded: 500 when fresh, 440 after the 60 coins
     * submitted below.
     */
    void open(String balance) {
        signIn(RAVI);
        a = start(QuizActivity.class, "mid", "101");
        waitFor(() -> text(a, R.id.tvQuestion).equals("Match 101 question 1?") && text(a, R.id.tvBalance).equals(balance));
    }

    /**
     * Selects the question by its circle label, then taps the answer view.
     */
    void choose(String question, int answer) {
        click(a, question);
        a.findViewById(answer).performClick();
    }

    /**
     * Opens the keypad for the current question, types the amount and confirms; a refused amount
     * shows a toast and leaves the dialog open.
     */
    void dots(String amount) {
        click(a, "Dots");
        ((EditText) dialog().findViewById(R.id.etAmount)).setText(amount);
        click(dialog(), "OK");
    }

    int circle(int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void questionsAndNavigation() {
        open("500");
        assertEquals("101", text(a, R.id.tvCode));
        click(a, "Next Question");
        assertEquals("2", text(a, R.id.tvQ));
        click(a, "Previous Question");
        // Previous on question 1 stays at 1, as Next on question 10 stays at 10.
        click(a, "Previous Question");
        assertEquals("1", text(a, R.id.tvQ));
        click(a, "4");
        assertTrue(text(a, R.id.tvD).startsWith("You must choose among"));
        // The 6-10 page shows circles 6 to 10 and hides 1 to 5; 1-5 swaps them back.
        click(a, "6-10");
        assertEquals(View.VISIBLE, a.findViewById(R.id.b10).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.b1).getVisibility());
        click(a, "10");
        click(a, "Next Question");
        assertEquals("10", text(a, R.id.tvQ));
        click(a, "1-5");
        assertEquals(View.VISIBLE, a.findViewById(R.id.b1).getVisibility());
    }

    @Test
    public void failedLoadThenCircleTapClosesTheScreen() {
        signIn(RAVI);
        a = start(QuizActivity.class, "mid", "999");
        waitFor(() -> dialogText().equals("Match not found"));
        click(a, "1");
        idle(3);
        assertTrue(a.isFinishing());
    }

    @Test
    public void answerAndStake() {
        open("500");
        click(a, "Dots");
        // Dots with no answer chosen is refused with a dialog.
        assertEquals("Answer not Selected", dialogText());
        // Answer D on question 4 brings a dialog starting with READ CAREFULLY.
        choose("4", R.id.answerD);
        assertTrue(dialogText().startsWith("READ CAREFULLY"));
        choose("1", R.id.answerB);
        assertEquals("B", text(a, R.id.tvAnswer));
        // border1 marks an answer without dots, border11 an answer with dots and border an empty
        // question.
        assertEquals(R.drawable.border1, circle(R.id.b1));
        // Refused in turn: not a number, not a multiple of 10, over 10000, and more than the 500
        // balance; each dialog is dismissed before the next try.
        String[][] refused = {{"x", "Invalid Amount"}, {"15", "Value must be 10 multiple"}, {"10010", "Value cannot exceed 10000"},
                {"510", "You have lesser coin balance"}};
        for (String[] r : refused) {
            dots(r[0]);
            assertEquals(r[1], toastText());
            dialog().dismiss();
        }
        dots("100");
        // A 100 stake moves the balance from 500 to 400 and counts one answered question; staking
        // 0 gives it back and the count returns to 0.
        assertEquals("100|400|1", text(a, R.id.tvCoins) + "|" + text(a, R.id.tvBalance) + "|" + text(a, R.id.tvAns));
        assertEquals(R.drawable.border11, circle(R.id.b1));
        dots("0");
        assertEquals("0|500|0", text(a, R.id.tvCoins) + "|" + text(a, R.id.tvBalance) + "|" + text(a, R.id.tvAns));
        dots("60");
        a.findViewById(R.id.imgCancel).performClick();
        // Cancel clears both answer and stake, so the 60 staked returns and the balance is 500
        // again.
        assertEquals("500|-|0", text(a, R.id.tvBalance) + "|" + text(a, R.id.tvAnswer) + "|" + text(a, R.id.tvAns));
    }

    @Test
    public void submitSavesAndReopeningRestores() {
        open("500");
        // Four questions with 10 each fall short of the minimum of five.
        for (String q : new String[]{"1", "2", "3", "5"}) {
            choose(q, R.id.answerA);
            dots("10");
        }
        click(a, "Submit");
        assertEquals("Minimum 5 Questions to be answered", toastText());
        click(a, "6-10");
        choose("6", R.id.answerC);
        click(a, "Submit");
        // An answer with no dots blocks Submit until dots are applied.
        assertEquals("Selected Ans for Q No.6 but dots not applied.\nKindly apply dots or remove answer", toastText());
        dots("20");
        click(a, "Submit");
        waitFor(() -> dialogText().equals("Answers Submitted"));
        // Five stakes of 10 and one of 20 make 60 on the server, leaving 500 - 60 = 440 coins, and
        // two files named with the mobile and the mid are written.
        assertEquals(60, server.stake(RAVI, "101"));
        assertEquals(440, server.coins(RAVI));
        assertTrue(a.getFileStreamPath("A" + RAVI + "101").exists() && a.getFileStreamPath("AC" + RAVI + "101").exists());
        // Reopening restores question 1's answer A with 10 coins and the staked circle of question
        // 6.
        open("440");
        assertEquals("5", text(a, R.id.tvAns));
        assertEquals("A|10", text(a, R.id.tvAnswer) + "|" + text(a, R.id.tvCoins));
        assertEquals(R.drawable.border11, circle(R.id.b6));
    }

    @Test
    public void resetLeaveAndView() {
        open("500");
        choose("1", R.id.answerA);
        dots("50");
        a.onBackPressed();
        // Back and Close are refused while answers are unsaved, and View asks to save first.
        assertEquals("Please submit your answers", toastText());
        click(a, "Close");
        assertFalse(a.isFinishing());
        click(a, "View");
        assertEquals("Please save changes to view", toastText());
        click(a, "Reset");
        click(dialog(), "Yes");
        // After Yes the reset is confirmed by a dialog, the balance returns to 500 and question
        // 1's circle is empty again, after which View is allowed.
        waitFor(() -> dialogText().equals("Answers Reset"));
        assertEquals("500|-|0", text(a, R.id.tvBalance) + "|" + text(a, R.id.tvAnswer) + "|" + text(a, R.id.tvAns));
        assertEquals(R.drawable.border, circle(R.id.b1));
        click(a, "View");
        assertEquals(AppServer.server + "view_predictions.php?mobile=" + RAVI + "&mid=101", startedUrl(a));
        click(a, "Quit");
        // Quit needs a Yes before the screen finishes.
        click(dialog(), "Yes");
        assertTrue(a.isFinishing());
    }
}
