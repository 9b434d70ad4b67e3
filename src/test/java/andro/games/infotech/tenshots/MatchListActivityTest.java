/*
 * Drives MatchListActivity with RAVI's matches: row texts, status and team icons, group buttons
 * that reload the list, the fetch-failure dialog and Reload, and what tapping a row opens for each
 * status. Rows are built by asking the adapter for a fresh view, so checks read what getView
 * produces rather than what is on screen.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MatchListActivityTest extends AppTest {
    MatchListActivity a;
    ListView list;

    void open() {
        signIn(RAVI);
        a = start(MatchListActivity.class);
        list = a.findViewById(R.id.listMatch);
        // The default list has four matches, 101 to 104, one per status.
        waitForRows(4);
    }

    void waitForRows(int count) {
        // The count must match exactly, so a reload is seen only once its reply has replaced the
        // adapter's rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTeamsAndStatus() {
        open();
        String[] status = {"QUIZ OPEN", "QUIZ CLOSED", "RESULT DECLARED", "QUIZ AWAITED"};
        for (int i = 0; i < 4; i++) assertEquals(status[i], row(row(i), R.id.tvStatus));
        View first = row(0);
        assertEquals("101|IND Vs AUS|2026-12-10 19:30", row(first, R.id.tvCode) + "|" + row(first, R.id.tvInfo) + "|" + row(first, R.id.tvDate));
        assertEquals(R.drawable.find, icon(first, R.id.teamA));
        assertEquals(R.drawable.faus, icon(first, R.id.teamB));
        // Icons are resolved per team: row 2's second team gets ipl_mis and both sides of row 3
        // get contact.
        assertEquals(R.drawable.ipl_mis, icon(row(2), R.id.teamB));
        assertEquals(R.drawable.contact, icon(row(3), R.id.teamA));
        assertEquals(R.drawable.contact, icon(row(3), R.id.teamB));
    }

    @Test
    public void groupsHighlightAndLoad() {
        open();
        click(a, "SOC");
        // The pressed group button gets b11 and the other buttons b12.
        assertEquals(R.drawable.b11, background(a.findViewById(R.id.bs)));
        assertEquals(R.drawable.b12, background(a.findViewById(R.id.bc)));
        waitForRows(1);
        assertEquals("KENT Vs SURREY", row(row(0), R.id.tvInfo));
        click(a, "HOC");
        // HOC gets a failure; its dialog goes away within 2 seconds without finishing the screen,
        // and Reload brings back the four default rows.
        waitFor(() -> dialogText().equals("List could not be fetched"));
        idle(2);
        assertFalse(a.isFinishing());
        click(a, "Reload");
        waitForRows(4);
    }

    @Test
    public void rowsOpenTheMatch() {
        open();
        // An open quiz starts the quiz screen with mid 101; closed and declared rows ask first and
        // then open view_predictions or view_result for that mid; an awaited row only shows a
        // message.
        list.performItemClick(row(0), 0, 0);
        assertEquals("101", started(a).getStringExtra("mid"));
        list.performItemClick(row(1), 1, 1);
        click(dialog(), "Yes");
        assertEquals(AppServer.server + "view_predictions.php?mobile=" + RAVI + "&mid=102", startedUrl(a));
        list.performItemClick(row(2), 2, 2);
        click(dialog(), "Yes");
        assertEquals(AppServer.server + "view_result.php?mobile=" + RAVI + "&mid=103", startedUrl(a));
        list.performItemClick(row(3), 3, 3);
        assertEquals("Quiz will be live soon", dialogText());
    }
}
