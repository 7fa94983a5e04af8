// Stand-in for Firebase Authentication's GoogleAuthProvider (see FirebaseAuth): turns a Google
// account's id token into a credential; the access token is not used.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() { }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
