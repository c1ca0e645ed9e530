// Stand-in for the Firebase Realtime Database SDK: the database is an in-memory tree that lives
// as long as the process (one root shared by every reference); no server, no network, no
// configuration.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * The root location.
     */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /**
     * Stand-in only (not in the real SDK): deletes all data, so each test starts from an empty
     * database.
     */
    public static void resetForTests() {
        LocalTree.clear();
    }
}
