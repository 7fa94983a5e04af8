// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-
// messaging, not served here): a plain Service whose subclass hears messages through
// onMessageReceived. Nothing delivers pushes here; a test calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
