package com.pellalin.braingames.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;

/**
 * Help screen opened from the More tab. It shows the help text of the app under a toolbar whose
 * back arrow returns to the caller, in the same style as the settings screen.
 */
public class HelpActivity extends ParentActivity {
    public static String ClassName = "HelpActivity";
    //=================================================================================================
    //  ~~>  Setup Activity Related
    //=================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Set before super.onCreate and setContentView so the layout never includes the status
            // bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_help);

            // lock screen to portrait (or dont)
            boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
            if (isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // wire-up the toolbar; the help text itself is set by the layout
            setup_Navigation();
        }
        catch (Exception e) {
            // The failure reaches Crashlytics before the error message is shown.
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.",
                    ClassName + " : Loading Error", e, true);
        }
    }

    private void setup_Navigation() {
        // setup navigation actions
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // In a layout without a toolbar, the screen shows with no action bar instead of crashing.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // setSupportActionBar has just been called, so getSupportActionBar returns this
            // toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Set after setDisplayHomeAsUpEnabled, which would otherwise leave the default up
            // icon.
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow behaves like Back, so it returns to whichever screen opened help,
                    // with no fixed parent.
                    onBackPressed();
                }
            });
            getSupportActionBar().setTitle(getString(R.string.title_help));
        }
    }
}
