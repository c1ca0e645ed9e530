/*
 * Entry screen that applies fullscreen and the optional portrait lock, then hands off at once to
 * AppLoadingActivity without showing a layout of its own.
 */
package com.pellalin.braingames.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.pellalin.braingames.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the device status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // lock screen to portrait (or dont)
        boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
        if (isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //===============================================
        //      Load the Loading Activity
        final Intent intent = new Intent(this, AppLoadingActivity.class);
        startActivity(intent);
        // finish() takes this screen off the back stack, so Back from the loading screen does not
        // come back here.
        finish();
    }
}
