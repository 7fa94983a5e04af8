// Stand-in for Firebase Realtime Database's ValueEventListener (see FirebaseDatabase).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called here (see DatabaseError). */
    void onCancelled(DatabaseError error);
}
