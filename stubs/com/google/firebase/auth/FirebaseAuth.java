// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): a plain
// in-process sign-in service holding the current user. Sign-ins complete on the main looper.
// Anonymous users get a random uid. A Google credential is accepted when its id token has the form
// the Google sign-in stand-in issues, "google-id-token:<email>" (see GoogleSignIn): the user is then
// not anonymous, has that email, and a uid fixed by the email (the same account keeps its data).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final String GOOGLE_TOKEN = "google-id-token:";
    private static FirebaseAuth instance;
    private FirebaseUser user;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), null, true), null);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String t = credential.idToken;
        if (t == null || !t.startsWith(GOOGLE_TOKEN) || t.length() == GOOGLE_TOKEN.length())
            return signIn(null, new IllegalArgumentException("The supplied auth credential is malformed"));
        String email = t.substring(GOOGLE_TOKEN.length());
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return signIn(new FirebaseUser(uid, email, false), null);
    }

    public void signOut() {
        user = null;
    }

    private Task<AuthResult> signIn(final FirebaseUser u, final Exception error) {
        final TaskCompletionSource<AuthResult> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                s.setException(error);
            } else {
                user = u;
                s.setResult(() -> u);
            }
        });
        return s.getTask();
    }
}
