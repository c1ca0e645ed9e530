package com.pellalin.braingames.shared;

import android.content.Context;
import android.util.Log;

import com.pellalin.braingames.activities.GlobalApp;

/**
 * App logger: writes to Android's log under one tag and shows short error messages to the user.
 * The Log_* methods may be called from any thread; the ShowErrorMessage* methods show a toast and
 * must be called on the UI thread.
 */
public class MyLogger {
    private static final String TAG = "777Debug";
    private static final int ERROR_MESSAGE_MILLIS = 3500;

    private Context mContext;
    private GlobalApp mGlobalApp;

    public MyLogger(Context context, GlobalApp app) {
        mContext = context;
        mGlobalApp = app;
    }

    public void Log_Info(String msg) {
        // String.valueOf logs a null message as the text "null" rather than passing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public void Log_Debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void Log_Debug(String msg, Exception ex) {
        Log.d(TAG, String.valueOf(msg), ex);
    }

    public void Log_Warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void Log_Error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void Log_Error(Exception ex) {
        // The exception's toString is the message, so its class and text head the entry, with the
        // stack trace after.
        Log.e(TAG, String.valueOf(ex), ex);
    }

    public void Log_Error(String msg, Exception ex) {
        Log.e(TAG, String.valueOf(msg), ex);
    }

    /**
     * Tells the user something failed with a toast of userMessage. When logError is true, the
     * title and the exception are also written to the log.
     */
    public void ShowErrorMessage(String userMessage, String title, Exception ex, boolean logError) {
        if (logError) {
            // A null title shows as "null" in the logged text; the toast uses only userMessage.
            Log_Error(title + " : " + userMessage, ex);
        }
        // The toast shows whether or not logError is set.
        ToastMessage.showMessage_Static(mContext, userMessage, ERROR_MESSAGE_MILLIS);
    }

    /**
     * Like ShowErrorMessage, but the toast is shown only in development builds
     * (GlobalApp.DEVELOPMENT_MODE); logging follows logError in all builds.
     */
    public void ShowErrorMessage_DebugOnly(String msg, Exception ex, boolean logError) {
        if (logError) {
            Log_Error(msg, ex);
        }
        // Logging above runs in every build; only this toast depends on the mode.
        if (GlobalApp.DEVELOPMENT_MODE) {
            ToastMessage.showMessage_Static(mContext, msg, ERROR_MESSAGE_MILLIS);
        }
    }
}
