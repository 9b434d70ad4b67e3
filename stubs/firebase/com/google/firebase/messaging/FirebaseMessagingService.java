// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an Android Service whose
// onMessageReceived subclasses override. Messages are handed to it directly, as tests do.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
