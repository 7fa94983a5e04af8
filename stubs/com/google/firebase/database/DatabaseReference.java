// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a location in
// the in-process tree. Writes are applied at once; listeners hear of them on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, 0);
    }

    /** path may hold several segments ("a/b"); empty segments are dropped. */
    public DatabaseReference child(String p) {
        StringBuilder b = new StringBuilder(path);
        for (String s : p.split("/")) if (!s.isEmpty()) b.append(b.length() > 0 ? "/" : "").append(s);
        return new DatabaseReference(db, b.toString());
    }

    /** A child with a new key that sorts after every key push() gave before. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** Beans go through their public non-static fields (not @Exclude ones); null removes. */
    public Task<Void> setValue(Object value) {
        db.set(path, Mapper.toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public String getKey() {
        return key();
    }
}
