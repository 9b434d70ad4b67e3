/*
 * Feeds two messages straight into MyFCMService.onMessageReceived and reads back the notifications
 * it posts. Each message must post one notification titled "10 SHOTS" on channel AGI; a message
 * with null text gets a default line as its text.
 */
package andro.games.infotech.tenshots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFCMServiceTest extends AppTest {
    @Test
    public void eachMessagePostsANotification() {
        MyFCMService service = Robolectric.setupService(MyFCMService.class);
        service.onMessageReceived(new RemoteMessage("Match 101 is live"));
        service.onMessageReceived(new RemoteMessage(null));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        // Texts are compared as a set, so the order the notifications come back in does not
        // matter.
        Set<String> texts = new HashSet<>();
        for (Notification n : posted) {
            assertEquals("10 SHOTS", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("AGI", n.getChannelId());
            texts.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Set.of("Match 101 is live", "Ten Shots - Play The Skill Quiz App"), texts);
    }
}
