// Stand-in for Firebase Realtime Database's ChildEventListener (see FirebaseDatabase). previousChildName
// is the key of the child before this one in query order (null for the first). onChildMoved and
// onCancelled are never called here.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
