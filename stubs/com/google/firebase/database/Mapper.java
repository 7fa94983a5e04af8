// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): turns app objects into tree
// values and back. Written: String, Boolean, numbers (as Long or Double), maps, lists (keys "0", "1",
// ...) and beans through their public non-static fields minus @Exclude ones; nulls and empty nodes
// are left out. Read back: a bean gets its no-argument constructor (any visibility), then each stored
// public field is set, final ones too; List and Map fields take their element type from the field's
// generic type, a list taking the node's children in key order. A value that does not fit gives null.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() { }

    /** Firebase key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private static Integer intKey(String k) {
        try {
            int i = Integer.parseInt(k);
            return String.valueOf(i).equals(k) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** orderByChild order: missing, false, true, numbers, strings, then nodes (ties go by key). */
    static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null || a instanceof Map) return c;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Boolean) return 0;
        return ((String) a).compareTo((String) b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? ((Boolean) v ? 2 : 1) : v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }

    /** A deep copy of a tree value (nodes become key-ordered maps). */
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = new TreeMap<>(KEYS);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
        return m;
    }

    private static boolean mapped(Field f) {
        return !Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class);
    }

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Character || o instanceof Enum) return o.toString();
        Map<String, Object> m = new TreeMap<>(KEYS);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) put(m, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object x : (Collection<?>) o) put(m, String.valueOf(i++), x);
        } else {
            try {
                for (Field f : o.getClass().getFields()) if (mapped(f)) put(m, f.getName(), f.get(o));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void put(Map<String, Object> m, String k, Object x) {
        Object v = toTree(x);
        if (v != null) m.put(k, v);
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return raw(((ParameterizedType) t).getRawType());
        if (t instanceof WildcardType) return raw(((WildcardType) t).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type arg(Type t, int i) {
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : Object.class;
    }

    static Object fromTree(Object v, Type t) {
        Class<?> c = raw(t);
        if (v == null || c == Object.class) return v;
        if (c == String.class) return v instanceof Map ? null : v.toString();
        if (c == boolean.class || c == Boolean.class) return v instanceof Boolean ? v : null;
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(v instanceof Number)) return null;
            Number n = (Number) v;
            switch (c.getSimpleName()) {
                case "int": case "Integer": return n.intValue();
                case "long": case "Long": return n.longValue();
                case "double": case "Double": return n.doubleValue();
                case "float": case "Float": return n.floatValue();
                case "short": case "Short": return n.shortValue();
                case "byte": case "Byte": return n.byteValue();
                default: return null;
            }
        }
        if (!(v instanceof Map)) return null;
        Map<?, ?> node = (Map<?, ?>) v;
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> l = new ArrayList<>();
            for (Object x : node.values()) l.add(fromTree(x, arg(t, 0)));
            return l;
        }
        if (Map.class.isAssignableFrom(c)) {
            Map<Object, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : node.entrySet()) m.put(e.getKey(), fromTree(e.getValue(), arg(t, 1)));
            return m;
        }
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object o = k.newInstance();
            for (Field f : c.getFields()) {
                Object x = mapped(f) ? fromTree(node.get(f.getName()), f.getGenericType()) : null;
                if (x == null) continue;
                f.setAccessible(true);
                f.set(o, x);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't build " + c.getName() + " from the database", e);
        }
    }
}
