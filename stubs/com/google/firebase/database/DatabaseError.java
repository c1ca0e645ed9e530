// Stand-in for the Firebase Realtime Database SDK: describes why an operation failed. The local
// tree never fails on its own; the only error it reports is an exception thrown by a transaction
// handler.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
