/*
 * Shows and edits the daily reminder: one time button and seven day toggles, each taking its first
 * state from getAppSettings() and writing changes back there. Every edit, a new time from the
 * picker or a flipped day, is saved to the settings first and only then followed by
 * setReminders(), so that call sees the new values. setup_Navigation and setup_Controls run after
 * setContentView because both look up views in the inflated layout. The time button's click
 * listener and its picker callback share one Calendar, which carries the stored reminder's date
 * over to the newly chosen time.
 */
package com.pellalin.braingames.activities;

import android.app.TimePickerDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

import java.text.DateFormat;
import java.util.Calendar;

public class ReminderActivity extends ParentActivity {
    /**
     * Put in front of the title of the error shown when onCreate fails, so the message names this
     * screen.
     */
    private String ClassName = "ReminderActivity";
    //=================================================================================================
    //  ~~>  Setup Activity Related
    //=================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Fullscreen flags are set before super.onCreate and setContentView, so the window is
            // laid out without the status bar from the start.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reminders);

            // lock screen to portrait (or dont)
            boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
            // R.bool.portrait_only is a resource value, so resource qualifiers can lock some
            // devices to portrait and leave others free to rotate.
            if (isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // wire-up and populate everything necessary
            setup_Navigation();
            setup_Controls();

            // The alarm check runs only when GlobalApp.DEVELOPMENT_MODE is set; other builds skip
            // it.
            if (GlobalApp.DEVELOPMENT_MODE) {
                checkAlarmReminders();
            }
        }
        catch (Exception e) {
            // Any exception thrown during setup ends here: it is sent to Crashlytics, then shown
            // through mLogger with this class's name in the title.
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.",
                    ClassName + " : Loading Error", e, true);
        }
    }

    private void setup_Navigation() {
        // setup navigation actions
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // With no toolbar in the layout there is no back arrow and no title, but the screen still
        // loads.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            // The back arrow does exactly what the system Back button does, so leaving this screen
            // follows onBackPressed.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            getSupportActionBar().setTitle(getString(R.string.title_reminders));
        }
    }
    //=================================================================================================
    //  ~~>  Events
    //=================================================================================================
    Button btnTime;
    TextView btnSunday, btnMonday, btnTuesday, btnWednesday, btnThursday, btnFriday, btnSaturday;

    private void setup_Controls() {
        btnTime = (Button) findViewById(R.id.btnTime);
        // Shows the stored time in the locale's short time style, such as 7:05 PM or 19:05;
        // DateFormat.format takes either a Date or a Number of epoch milliseconds.
        btnTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(getAppSettings().getReminder_Time()));
        // Created once and captured by both listeners below; each click resets it from the stored
        // reminder, and the picker callback reads its year, month and day.
        final Calendar mcurrentDate = Calendar.getInstance();
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloaded on every click so the picker opens at the stored time: a stored 08:30
                // gives mHour 8 and mMinute 30.
                mcurrentDate.setTime(getAppSettings().getReminder_Time_ToDate());
                int mHour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
                int mMinute = mcurrentDate.get(Calendar.MINUTE);

                // The false argument asks for a 12-hour picker with AM/PM, but onTimeSet still
                // receives hours from 0 to 23.
                TimePickerDialog mTimePicker = new TimePickerDialog(ReminderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                        Calendar calendar = Calendar.getInstance();
                        // Keeps the stored reminder's date and replaces only hour and minute: a
                        // stored 08:30 picked as 19:05 becomes 19:05 on that same date. This call
                        // does not set seconds or milliseconds, so they keep the values from when
                        // Calendar.getInstance() ran.
                        calendar.set(mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH), hours, minutes );
                        // Saved before setReminders() runs below, so the rescheduling reads the
                        // new time.
                        getAppSettings().setReminder_Time( Utility.Convert_DateToLong( calendar.getTime() ));
                        btnTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime()));
                        setReminders();
                    }
                }, mHour, mMinute, false);
                // Requested before show(), because a window feature must be requested before the
                // dialog installs its content.
                mTimePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mTimePicker.show();
            }
        });

        // Each day toggle does the same three steps on a click: flip the stored flag, repaint the
        // view from the value read back from settings, then call setReminders(). Repainting from
        // settings rather than from the old colour keeps the view and the stored flag in step.
        btnSunday = (TextView) findViewById(R.id.btnSunday);
        setButton(getAppSettings().isReminder_Sunday(), btnSunday);
        btnSunday.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             getAppSettings().setReminder_Sunday( !getAppSettings().isReminder_Sunday());
                                             setButton( getAppSettings().isReminder_Sunday(), btnSunday );
                                             setReminders();
                                         }
                                     });

        // Monday to Saturday repeat the Sunday block, each with its own view id and its own
        // settings getter and setter; all three must change together.
        btnMonday = (TextView) findViewById(R.id.btnMonday);
        setButton(getAppSettings().isReminder_Monday(), btnMonday);
        btnMonday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getAppSettings().setReminder_Monday( !getAppSettings().isReminder_Monday());
                                            setButton( getAppSettings().isReminder_Monday(), btnMonday );
                                            setReminders();
                                        }
                                    });

        btnTuesday = (TextView) findViewById(R.id.btnTuesday);
        setButton(getAppSettings().isReminder_Tuesday(), btnTuesday);
        btnTuesday.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             getAppSettings().setReminder_Tuesday( !getAppSettings().isReminder_Tuesday());
                                             setButton( getAppSettings().isReminder_Tuesday(), btnTuesday);
                                             setReminders();
                                         }
                                     });

        btnWednesday = (TextView) findViewById(R.id.btnWednesday);
        setButton(getAppSettings().isReminder_Wednesday(), btnWednesday);
        btnWednesday.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getAppSettings().setReminder_Wednesday( !getAppSettings().isReminder_Wednesday());
                                                setButton( getAppSettings().isReminder_Wednesday(), btnWednesday);
                                                setReminders();
                                            }
                                        });

        btnThursday = (TextView) findViewById(R.id.btnThursday);
        setButton(getAppSettings().isReminder_Thursday(), btnThursday);
        btnThursday.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getAppSettings().setReminder_Thursday( !getAppSettings().isReminder_Thursday());
                                                setButton( getAppSettings().isReminder_Thursday(), btnThursday);
                                                setReminders();
                                            }
                                        });

        btnFriday = (TextView) findViewById(R.id.btnFriday);
        setButton(getAppSettings().isReminder_Friday(), btnFriday);
        btnFriday.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               getAppSettings().setReminder_Friday( !getAppSettings().isReminder_Friday());
                                               setButton( getAppSettings().isReminder_Friday(), btnFriday);
                                               setReminders();
                                           }
                                       });

        btnSaturday = (TextView) findViewById(R.id.btnSaturday);
        setButton(getAppSettings().isReminder_Saturday(), btnSaturday);
        btnSaturday.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             getAppSettings().setReminder_Saturday( !getAppSettings().isReminder_Saturday());
                                             setButton( getAppSettings().isReminder_Saturday(), btnSaturday);
                                             // Called on every flip, including turning a day off,
                                             // so rescheduling also sees days that were removed.
                                             setReminders();
                                         }
                                     });
    }

//=================================================================================================
//  ~~>  Implementation Helpers
//=================================================================================================
    private void setButton( boolean isChecked, TextView button) {
        // Turns a stored flag into one of the two colour schemes below.
        if (isChecked) {
            setButton_Checked(button);
        }
        else {
            setButton_Normal(button);
        }
    }

    private void setButton_Checked( TextView button ) {
        // Selected day: white text on the theme's primary colour.
        button.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void setButton_Normal( TextView button ) {
        // Unselected day: the normal text colour on white, the reverse of the selected look.
        button.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
    }
}
