// Stand-in for Firebase App Indexing: user actions are not reported anywhere; their start and end
// go to Android's log.
package com.google.firebase.appindexing;

import android.util.Log;

public class FirebaseUserActions {
    private static final String TAG = "FirebaseUserActions";
    private static FirebaseUserActions sInstance;

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseUserActions();
        }
        return sInstance;
    }

    public void start(Action action) {
        Log.i(TAG, "start: " + action);
    }

    public void end(Action action) {
        Log.i(TAG, "end: " + action);
    }
}
