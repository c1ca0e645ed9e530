package com.pellalin.braingames.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown for a given number of milliseconds rather than Toast's two fixed lengths.
 */
public class ToastMessage {

    /**
     * Shows the message and cancels it after durationMillis. Toast itself lasts at most about 3.5
     * seconds, so longer durations end there. Call it on the UI thread.
     */
    public static void showMessage_Static(Context context, String message, int durationMillis) {
        final Toast toast = Toast.makeText(context, message,
                durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();

        // The cancel runs on the main looper after durationMillis.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMillis);
    }
}
