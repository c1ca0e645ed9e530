// Stand-in for Firebase Authentication, class com.google.firebase.auth.FirebaseUser: the local
// anonymous user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
