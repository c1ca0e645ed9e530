// Stand-in for the Firebase Realtime Database SDK: a location in the database. Reads and writes
// go to a process-wide in-memory tree instead of a server; writes apply at once, callbacks arrive
// later on the main thread.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /**
     * The location at a path relative to this one ("a" or "a/b/c").
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(append(path, pathString));
    }

    /**
     * A child location with a new unique key; keys of later pushes sort after earlier ones.
     */
    public DatabaseReference push() {
        return child(LocalTree.nextPushKey());
    }

    /**
     * The last segment of this location's path (null for the root).
     */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Replaces the data here with the value (a model object is written through its bean
     * properties); null deletes it.
     */
    public void setValue(Object value) {
        Object treeValue = ValueMapper.toTree(value);
        synchronized (LocalTree.LOCK) {
            LocalTree.set(path, treeValue);
        }
    }

    /**
     * Writes each value at its path relative to this location (a leading '/' is allowed),
     * replacing what was there; other children are left alone.
     */
    public void updateChildren(Map<String, Object> update) {
        // Paths that overlap are not checked here and are written in map order; the real SDK
        // rejects an update where one path lies under another.
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            paths.add(append(path, entry.getKey()));
            values.add(ValueMapper.toTree(entry.getValue()));
        }
        synchronized (LocalTree.LOCK) {
            for (int i = 0; i < paths.size(); i++) {
                LocalTree.set(paths.get(i), values.get(i));
            }
        }
    }

    public void removeValue() {
        setValue(null);
    }

    /**
     * Runs the handler's doTransaction with the current data here (null data when empty) and
     * writes back the data it returns through Transaction.success. onComplete(null, true,
     * committed data) follows on the main thread. If doTransaction throws, nothing is written and
     * onComplete gets an error and committed false.
     */
    public void runTransaction(final Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        Object currentValue;
        synchronized (LocalTree.LOCK) {
            try {
                // doTransaction runs once here, on the caller's thread with the tree locked; the
                // real SDK runs it on its own thread and may run it again.
                Transaction.Result result = handler.doTransaction(new MutableData(LocalTree.get(path)));
                if (result != null) {
                    LocalTree.set(path, result.getData().getTreeValue());
                    committed = true;
                }
            } catch (RuntimeException ex) {
                error = new DatabaseError("User code called from the Firebase Database runloop threw an exception: " + ex);
            }
            currentValue = LocalTree.get(path);
        }

        final DatabaseError finalError = error;
        final boolean finalCommitted = committed;
        final DataSnapshot snapshot = new DataSnapshot(getKey(), currentValue);
        LocalTree.postToMain(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(finalError, finalCommitted, snapshot);
            }
        });
    }

    /**
     * Calls listener.onDataChange once, on the main thread, with the data here at that time.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        LocalTree.postToMain(new Runnable() {
            @Override
            public void run() {
                Object value;
                synchronized (LocalTree.LOCK) {
                    value = LocalTree.get(path);
                }
                listener.onDataChange(new DataSnapshot(getKey(), value));
            }
        });
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String segment : path) {
            builder.append('/').append(segment);
        }
        return builder.length() == 0 ? "/" : builder.toString();
    }

    private static List<String> append(List<String> base, String pathString) {
        List<String> result = new ArrayList<>(base);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }
}
