// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (com.google.firebase:firebase-iid,
// not served here): a plain Service whose subclass hears of a new token through onTokenRefresh.
// Nothing refreshes tokens here; a test calls onTokenRefresh itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
