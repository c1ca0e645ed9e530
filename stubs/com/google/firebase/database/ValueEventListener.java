// Stand-in for the Firebase Realtime Database SDK: receives the data at a location. Callbacks
// arrive on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
