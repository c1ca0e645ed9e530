// Stand-in for the Firebase Realtime Database SDK: read-modify-write of one location, run through
// DatabaseReference.runTransaction.
package com.google.firebase.database;

/**
 * There is no abort() here, unlike the SDK, where doTransaction can return Transaction.abort() to
 * write nothing.
 */
public class Transaction {

    /**
     * doTransaction gets the location's current value and returns Transaction.success(data) to
     * write data back; onComplete then follows on the main thread with the committed value.
     */
    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /**
     * Outcome of doTransaction: the data to write.
     */
    public static class Result {
        private final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }

        MutableData getData() {
            return data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
