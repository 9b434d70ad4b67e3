/*
 * Turns each incoming push message into a local notification, using the message's notification
 * body when present and a fixed app slogan otherwise.
 */
package andro.games.infotech.tenshots;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFCMService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        if(remoteMessage !=null)
        {
            String msg  =  "Ten Shots - Play The Skill Quiz App";
            if(remoteMessage.getNotification() !=null)msg  = remoteMessage.getNotification().getBody();
            System.out.println(" .... FB OMR .... "+remoteMessage+" #.....");
            // The random number lies in 0 to 9999 and serves as the notification id on Android 8
            // and later.
            MyNotification.notify(getApplicationContext(),msg, (int)(Math.random()*10000));
        }
    }
}
