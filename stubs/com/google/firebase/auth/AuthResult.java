// Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
