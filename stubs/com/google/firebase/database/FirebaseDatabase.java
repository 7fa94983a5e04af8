// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// one in-process tree of values for the whole process, no server and no disk. Nodes are maps (keys
// in Firebase key order), leaves are String, Long, Double or Boolean; an emptied node disappears.
// After every write each registered listener whose view (its query's result) changed is told;
// every event, the first one too, is posted to the main looper like the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final Map<String, Object> root = new TreeMap<>(Mapper.KEYS);
    private final List<Reg> regs = new ArrayList<>();
    private long lastTime, pushCount;

    /** One registration: a value listener (v) or a child listener (c) on a query, with its last view. */
    private static class Reg {
        Query q; ValueEventListener v; ChildEventListener c; Object last; boolean on = true;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Nothing to persist: the tree lives as long as the process. */
    public void setPersistenceEnabled(boolean enabled) { }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    static List<String> segs(String path) {
        return path.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(path.split("/"));
    }

    /** The stored node at path (not a copy: callers copy), or null. */
    synchronized Object get(String path) {
        Object n = root;
        for (String s : segs(path)) n = n instanceof Map ? ((Map<?, ?>) n).get(s) : null;
        return n;
    }

    /** Key order: 20 chars of time (ms) and a counter, in ASCII-ordered digits, so later keys sort after. */
    synchronized String pushKey() {
        lastTime = Math.max(lastTime, System.currentTimeMillis());
        long n = ++pushCount;
        char[] k = new char[20];
        for (int i = 7; i >= 0; i--) k[7 - i] = PUSH_CHARS.charAt((int) (lastTime >>> (6 * i)) & 63);
        for (int i = 11; i >= 0; i--) k[19 - i] = PUSH_CHARS.charAt((int) (i > 10 ? 0 : (n >>> (6 * i)) & 63));
        return new String(k);
    }

    /** Writes an already converted value (Mapper.toTree) at path; null removes it. */
    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        List<String> s = segs(path);
        if (s.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
        } else {
            Map<String, Object> n = root;
            for (int i = 0; i < s.size() - 1 && n != null; i++) {
                Object c = n.get(s.get(i));
                if (!(c instanceof Map) && value != null) n.put(s.get(i), c = new TreeMap<String, Object>(Mapper.KEYS));
                n = c instanceof Map ? (Map<String, Object>) c : null;
            }
            if (n != null && value != null) n.put(s.get(s.size() - 1), value);
            else if (n != null) n.remove(s.get(s.size() - 1));
            prune(root, s, 0);
        }
        for (Reg r : new ArrayList<>(regs)) update(r, false);
    }

    @SuppressWarnings("unchecked")
    private static void prune(Map<String, Object> n, List<String> s, int i) {
        Object c = i < s.size() ? n.get(s.get(i)) : null;
        if (c instanceof Map) {
            prune((Map<String, Object>) c, s, i + 1);
            if (((Map<?, ?>) c).isEmpty()) n.remove(s.get(i));
        }
    }

    synchronized void listen(Query q, ValueEventListener v, ChildEventListener c, boolean once) {
        Reg r = new Reg();
        r.q = q; r.v = v; r.c = c;
        if (!once) regs.add(r);
        update(r, true);
    }

    synchronized void unlisten(String path, Object listener) {
        for (Reg r : new ArrayList<>(regs)) {
            if ((r.v == listener || r.c == listener) && r.q.path.equals(path)) {
                r.on = false;
                regs.remove(r);
            }
        }
    }

    /** Compares the query's view with the last one told and posts the events, if any. */
    private void update(final Reg r, boolean first) {
        final Object now = r.q.view();
        if (!first && Objects.equals(now, r.last)) return;
        final Object old = first ? null : r.last;
        r.last = now;
        final List<Runnable> ev = new ArrayList<>();
        final String key = r.q.key();
        if (r.v != null) {
            ev.add(() -> r.v.onDataChange(new DataSnapshot(key, now)));
        } else {
            Map<String, Object> o = kids(old), n = kids(now);
            for (final Map.Entry<String, Object> e : o.entrySet())
                if (!n.containsKey(e.getKey()))
                    ev.add(() -> r.c.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue())));
            String prev = null;
            for (final Map.Entry<String, Object> e : n.entrySet()) {
                final String p = prev;
                final DataSnapshot snap = new DataSnapshot(e.getKey(), e.getValue());
                if (!o.containsKey(e.getKey())) ev.add(() -> r.c.onChildAdded(snap, p));
                else if (!o.get(e.getKey()).equals(e.getValue())) ev.add(() -> r.c.onChildChanged(snap, p));
                prev = e.getKey();
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable x : ev) if (r.on) x.run();
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> kids(Object view) {
        return view instanceof Map ? (Map<String, Object>) view : Collections.<String, Object>emptyMap();
    }
}
