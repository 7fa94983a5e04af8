// Stand-in for Firebase Realtime Database's DatabaseError: the in-process tree has no security rules
// and no network, so no listener is ever cancelled and none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
