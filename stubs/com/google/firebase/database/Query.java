// Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): a path in the in-process
// tree, optionally ordered by a child's value (ties and the default by key) and cut to the last n.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String order;
    private final int limit;

    Query(FirebaseDatabase db, String path, String order, int limit) {
        this.db = db;
        this.path = path;
        this.order = order;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, limit);
    }

    public Query limitToLast(int n) {
        return new Query(db, path, order, n);
    }

    /** Tells the current value at once (posted), then again after each change of it. */
    public ValueEventListener addValueEventListener(ValueEventListener l) {
        db.listen(this, l, null, false);
        return l;
    }

    public void addListenerForSingleValueEvent(ValueEventListener l) {
        db.listen(this, l, null, true);
    }

    /** onChildAdded for each present child in query order, then added / changed / removed as it happens. */
    public ChildEventListener addChildEventListener(ChildEventListener l) {
        db.listen(this, null, l, false);
        return l;
    }

    public void removeEventListener(ValueEventListener l) {
        db.unlisten(path, l);
    }

    public void removeEventListener(ChildEventListener l) {
        db.unlisten(path, l);
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A copy of what the query sees: its children ordered and limited, or the leaf, or null. */
    @SuppressWarnings("unchecked")
    Object view() {
        Object v = db.get(path);
        if (!(v instanceof Map)) return v;
        List<Map.Entry<String, Object>> es = new ArrayList<>(((Map<String, Object>) v).entrySet());
        es.sort((a, b) -> {
            int c = order == null ? 0 : Mapper.compareValues(at(a.getValue()), at(b.getValue()));
            return c != 0 ? c : Mapper.KEYS.compare(a.getKey(), b.getKey());
        });
        if (limit > 0 && es.size() > limit) es = es.subList(es.size() - limit, es.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : es) out.put(e.getKey(), Mapper.copy(e.getValue()));
        return out;
    }

    private Object at(Object node) {
        for (String s : FirebaseDatabase.segs(order)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return node;
    }
}
