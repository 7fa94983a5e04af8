/*
 * Runs when the Firebase instance token is refreshed, reading the new token, saving it in the app
 * preferences and sending it to the backend through Api.
 */
package acs.vider.app.services;

import acs.vider.app.App;
import acs.vider.app.controllers.Api;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Evento para cuando sea necesario renovar el token
 */

public class SFirebaseID extends FirebaseInstanceIdService {
    private static final String TAG = "ACS.SFirebaseID";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Firebase TOKEN refreshed");

        App.getPref().setFirebase(token);
        Api.getInstance().sendFirebase(token);
    }

}
