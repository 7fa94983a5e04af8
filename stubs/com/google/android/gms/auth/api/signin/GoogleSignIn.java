// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth, not served here). No
// account service exists on this machine: the sign-in intent names no real activity, and the result
// is read from the intent that comes back. Convention: a result intent carries an account when it
// has the string extra "email" (EXTRA_EMAIL); the string extra "id_token" (EXTRA_ID_TOKEN) is
// optional and defaults to "google-id-token:<email>", the only form the FirebaseAuth stand-in
// accepts. Without an email the task fails with ApiException status 12501 (sign-in cancelled).
//   new Intent().putExtra("email", "someone@mail.example")
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "id_token";

    private GoogleSignIn() { }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Already complete when returned, like the real one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) return Tasks.forException(new ApiException(new Status(12501)));
        String token = data.getStringExtra(EXTRA_ID_TOKEN);
        return Tasks.forResult(new GoogleSignInAccount(email, token != null ? token : "google-id-token:" + email));
    }
}
