package com.pellalin.braingames.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;

/**
 * Loading screen between the splash and the home screen. It loads the players (on first run this
 * creates the default player) and the current player's metrics into the caches, then opens
 * ActivityHome and finishes.
 */
public class AppLoadingActivity extends ParentActivity {
    private static final String ClassName = "AppLoadingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Remove notification bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_loading);

            if (getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // a start from the launcher opens home, not the game of an earlier app link
            getAppSettings().setGameLoadingIntent("");

            // Players must be loaded before metrics. refreshCache_PlayerMetrics reads getPlayer(),
            // which needs the current player.
            refreshCache_Players();
            refreshCache_PlayerMetrics();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ClassName + " : Loading Error", ex);
        }

        // Home opens even if loading failed. getPlayer and getPlayers reload the empty caches on
        // demand.
        startActivity(new Intent(this, ActivityHome.class));
        finish();
    }
}
