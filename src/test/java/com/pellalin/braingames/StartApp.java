/*
 * Follows the app's chain of started activities under Robolectric and prints the screen it ends
 * on. The test builds the splash activity, reads the intent it started, builds that class with
 * that intent, and repeats until an activity starts nothing. print then walks the last decor view
 * depth first.
 */
package com.pellalin.braingames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellalin.braingames.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the launcher activity as Android would, follows each
 * activity that it starts, and prints where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            System.out.println("-> " + next.getComponent().getClassName());
            // The intent is passed to the builder so the next activity sees the same extras and
            // action it would get from Android.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Work posted to the main looper runs here, so an activity that starts its successor
            // from a posted task has done so before getNextStartedActivity is read.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Landed on: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Class.forName returns Class<?>, so the unchecked cast is needed; a missing class is
            // rethrown unchecked so the test fails without declaring the exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The navigation bar is printed as one line of its tab titles, and its children are not
        // visited, so its labels are not printed twice.
        if (view instanceof BottomNavigationView) {
            Menu menu = ((BottomNavigationView) view).getMenu();
            StringBuilder tabs = new StringBuilder("Tabs:");
            for (int i = 0; i < menu.size(); i++) {
                tabs.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
            System.out.println(tabs);
            return;
        }
        // A TextView with empty text is skipped, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
