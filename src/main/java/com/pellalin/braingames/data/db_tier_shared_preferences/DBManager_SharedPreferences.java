/*
 * Wraps a SharedPreferences object with one write method per value type plus a clear-all, each
 * committing its single change through its own editor.
 */
package com.pellalin.braingames.data.db_tier_shared_preferences;

import android.content.SharedPreferences;

public class DBManager_SharedPreferences
{
    /**
     * Package-private so AppSettings in the same package reads it directly; every read and write
     * goes through this one instance.
     */
    SharedPreferences theseSettings;

    public DBManager_SharedPreferences(SharedPreferences settings)
    {
        theseSettings = settings;
    }

    //------------------------
    //Database Platform Code
    //------------------------
    public void SaveSetting(String key, String value)
    {
        SharedPreferences.Editor settingsEditor = theseSettings.edit();
        settingsEditor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value but no success result is returned.
        settingsEditor.apply();
    }

    public void SaveSetting(String key, int value)
    {
        SharedPreferences.Editor settingsEditor = theseSettings.edit();
        settingsEditor.putInt(key, value);
        settingsEditor.apply();
    }

    public void SaveSetting(String key, boolean value)
    {
        SharedPreferences.Editor settingsEditor = theseSettings.edit();
        settingsEditor.putBoolean(key, value);
        settingsEditor.apply();
    }

    public void SaveSetting(String key, long value)
    {
        SharedPreferences.Editor settingsEditor = theseSettings.edit();
        settingsEditor.putLong(key, value);
        settingsEditor.apply();
    }

    public void RemoveAll()
    {
        SharedPreferences.Editor settingsEditor = theseSettings.edit();
        // Removes every key in this preferences file, not only the keys AppSettings defines;
        // getters then return their defaults.
        settingsEditor.clear();
        settingsEditor.apply();
    }
}
