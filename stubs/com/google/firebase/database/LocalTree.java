// Stand-in for the Firebase Realtime Database SDK (internal part): the process-wide in-memory
// data tree that replaces the server. Nothing is stored on disk or sent over the network.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * The tree holds only String, Boolean, Long, Double and (non-empty) TreeMap nodes ordered by key,
 * as Firebase orders them: keys that are 32-bit integers first, numerically, then the others as
 * strings. Empty maps are never stored, so removing the last child removes its parent too.
 * Access is guarded by LOCK.
 */
final class LocalTree {

    static final Object LOCK = new Object();

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIntKey(a);
            Integer ib = asIntKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /** Push keys use these characters; their order is their ASCII order. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = 0;
    private static final int[] lastRandChars = new int[12];

    private static Object root = null;

    private LocalTree() {
    }

    private static Integer asIntKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }

    /** A new empty node map with Firebase's key order. */
    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** A copy of the tree value at path (null when empty). Call with LOCK held. */
    static Object get(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return copy(node);
    }

    /** Replaces the value at path with a tree value; null removes it. Call with LOCK held. */
    static void set(List<String> path, Object treeValue) {
        root = setIn(root, path, 0, copy(treeValue));
    }

    private static Object setIn(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map;
        if (node instanceof TreeMap) {
            @SuppressWarnings("unchecked")
            TreeMap<String, Object> existing = (TreeMap<String, Object>) node;
            map = existing;
        } else {
            map = newNode();
        }
        String key = path.get(index);
        Object child = setIn(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Deep copy of a tree value (leaves are immutable and shared). */
    static Object copy(Object treeValue) {
        if (!(treeValue instanceof Map)) {
            return treeValue;
        }
        TreeMap<String, Object> copy = newNode();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) treeValue).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Empties the whole tree. */
    static void clear() {
        synchronized (LOCK) {
            root = null;
        }
    }

    /**
     * A new 20-character push key: 8 characters of time, then 12 random ones. Keys made later
     * always sort after earlier ones (within one millisecond, or if the clock goes back, the
     * random part of the previous key is counted up by one).
     */
    static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        // Unlike the SDK, which counts up the random part only when the millisecond repeats, a
        // clock that goes back also reuses the last time here, so keys keep their order.
        boolean sameTime = now <= lastPushTime;
        if (sameTime) {
            now = lastPushTime;
        }
        lastPushTime = now;

        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = RANDOM.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        }
        return new String(key);
    }

    /** Runs the callback on the main thread, as the real SDK delivers its callbacks. */
    static void postToMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
