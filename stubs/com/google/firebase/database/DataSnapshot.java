// Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): an immutable copy
// of one location's value at the time of an event.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** In query order for a query's snapshot, else in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> l = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) l.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return l;
    }

    /** Maps (keys in order), String, Long, Double or Boolean; null when nothing is there. */
    public Object getValue() {
        return value;
    }

    /** null when nothing is there; a bean needs a no-argument constructor (see Mapper). */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) Mapper.fromTree(value, type);
    }
}
