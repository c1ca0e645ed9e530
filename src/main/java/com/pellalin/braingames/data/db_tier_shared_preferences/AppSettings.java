/*
 * Stores the app's user settings, purchase flags, counters and reminder choices as key-value pairs
 * in the SharedPreferences object handed to the constructor. Each getter reads one key with a
 * fixed default, so a fresh install sees those defaults until the matching setter runs. Each
 * setter goes through the inherited SaveSetting overload for its value type. Two values are richer
 * than a primitive: the pro bypass string is parsed by ProBypass to decide validity, and the
 * remote configuration is kept as Gson JSON. Reminder times use 0 to mean unset and fall back to
 * 09:00 today.
 */
package com.pellalin.braingames.data.db_tier_shared_preferences;

import android.content.SharedPreferences;

import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.model.ProBypass;
import com.pellalin.braingames.data.model.RemoteConfiguration;
import com.pellalin.braingames.shared.Utility;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

public class AppSettings extends DBManager_SharedPreferences
{
    /**
     * Name of a preferences file; nothing in this class opens it, so whoever builds the
     * SharedPreferences passed to the constructor decides which file these keys live in.
     */
    public static final String PREFERENCES_STORAGE1 = "FCT_BrainGames_1";

    //--------------
    //Settings Items
    //--------------
    public static final String COLUMN_IS_PREMIUM = "accessedFeedback";

    public static final String COLUMN_METRICS_DAILY_PAID = "metricsDailyViewPaid";
    /**
     * Stored key strings differ from the constant names (here creation, and accessedFeedback for
     * the premium flag); saved data is found by the string, so editing a string leaves values
     * users already saved unreachable.
     */
    public static final String COLUMN_IAP_PRO_BYPASS = "creation";
    public static final String COLUMN_USED_PROMO_CODES = "availableCodes";
    public static final String COLUMN_SETTINGS_SOUNDS = "settingsSound";
    public static final String COLUMN_SETTINGS_FREE_PLAY = "settingsFreePlay";
    public static final String COLUMN_COINS = "coins";
    public static final String COLUMN_USE_COUNT = "useCount";
    public static final String COLUMN_SHOWN_RATING_POP = "isShownRatingPop";
    public static final String COLUMN_PRE_LOAD_GAME_INTENT = "gameIntent";
    public static final String COLUMN_PRE_LOAD_SHOPPING_INTENT = "shoppingIntent";

    //Game Specific Items
    public static final String COLUMN_PLAYER_ID = "playerId";

    //Tech Support Item
    public static final String COLUMN_REMOTE_CONFIGURATION = "remoteConfigSettings";
    public static final String COLUMN_GAME_COUNT = "gameCount";

    // Reminders
    public static final String COLUMN_REMINDER_MONDAY = "reminderMonday";
    public static final String COLUMN_REMINDER_TUESDAY = "reminderTuesday";
    public static final String COLUMN_REMINDER_WEDNESDAY = "reminderWednesday";
    public static final String COLUMN_REMINDER_THURSDAY = "reminderThursday";
    public static final String COLUMN_REMINDER_FRIDAY = "reminderFriday";
    public static final String COLUMN_REMINDER_SATURDAY = "reminderSaturday";
    public static final String COLUMN_REMINDER_SUNDAY = "reminderSunday";
    public static final String COLUMN_REMINDER_TIME = "reminderTime";

    /**
     * All reads and writes go to this SharedPreferences, which the base class keeps as
     * theseSettings.
     */
    public AppSettings(SharedPreferences settings)
    {
        super(settings);
    }

    //-----------------------------------
    //Settings Implementation - Universal
    //-----------------------------------

    public boolean isPro()
    {
        return theseSettings.getBoolean(COLUMN_IS_PREMIUM, false);
    }
    public void setPro(boolean isPro)
    {
        SaveSetting(COLUMN_IS_PREMIUM, isPro);
    }
    /**
     * The date is kept as whatever string the caller saved; the getter returns an empty string
     * until one has been stored.
     */
    public String getLastDailyMetricsPaymentDate(){ return theseSettings.getString(COLUMN_METRICS_DAILY_PAID,"");}
    public void setLastDailyMetricsPaymentDate(String date)
    {
        SaveSetting(COLUMN_METRICS_DAILY_PAID, date);
    }

    public String getUsedPromoCodes()
    {
        // All used codes live in one caller-formatted string, empty until the first save.
        return theseSettings.getString(COLUMN_USED_PROMO_CODES, "");
    }
    public void setUsedPromoCodes(String usedPromoCodes)
    {
        SaveSetting(COLUMN_USED_PROMO_CODES, usedPromoCodes);
    }

    public String getIapProBypass()
    {
        return theseSettings.getString(COLUMN_IAP_PRO_BYPASS, "");
    }
    public void setIapProBypass(String iapProBypass)
    {
        SaveSetting(COLUMN_IAP_PRO_BYPASS, iapProBypass);
    }
    public boolean getProBypassInfo_IsValid()
    {
        // Rebuilds a ProBypass from the stored string on every call and runs configure() before
        // asking isValid(), so the answer follows the current stored value; with nothing saved,
        // the empty default string is what gets parsed.
        ProBypass pro = new ProBypass(getIapProBypass());
        pro.configure();
        return pro.isValid();
    }

    //Game Loading
    public String getGameLoadingIntent(){ return theseSettings.getString(COLUMN_PRE_LOAD_GAME_INTENT,"");}
    public void setGameLoadingIntent(String intent){ SaveSetting(COLUMN_PRE_LOAD_GAME_INTENT, intent);}
    //Shopping Loading
    public String getShoppingLoadingIntent(){ return theseSettings.getString(COLUMN_PRE_LOAD_SHOPPING_INTENT,"");}
    public void setShoppingLoadingIntent(String intent){ SaveSetting(COLUMN_PRE_LOAD_SHOPPING_INTENT, intent);}
    //Coins
    public int getCoins() { return theseSettings.getInt(AppSettings.COLUMN_COINS, GlobalApp.STARTING_COINS); }
    /**
     * Until coins are first saved, getCoins returns GlobalApp.STARTING_COINS rather than 0.
     */
    public void setCoins(int coins)
    {
        SaveSetting(COLUMN_COINS, coins);
    }
    //Currently set Player ID
    public Long getCurrentlySetPlayerID() {return theseSettings.getLong(COLUMN_PLAYER_ID, -1);}
    /**
     * getCurrentlySetPlayerID returns -1 when no player has been saved. The Long argument is
     * unboxed to reach the long overload, so passing null throws NullPointerException.
     */
    public void setCurrentlySetPlayerID(Long playerId) {SaveSetting(COLUMN_PLAYER_ID, playerId);}
    //Used Count
    public int getUseCount() { return theseSettings.getInt(COLUMN_USE_COUNT, 0); }
    public void setUseCount(int useCount) { SaveSetting(COLUMN_USE_COUNT, useCount); }
    //Game count and rating popup state
    public int getGameCount() { return theseSettings.getInt(COLUMN_GAME_COUNT, 0); }
    /**
     * Game count starts at 0 and the rating-popup flag at false until first saved.
     */
    public void setGameCount(int gameCount) { SaveSetting(COLUMN_GAME_COUNT, gameCount); }
    public boolean hasShownRatingPop() { return theseSettings.getBoolean(COLUMN_SHOWN_RATING_POP, false); }
    public void setHasShownRatingPop(boolean shownRatingPop){ SaveSetting(COLUMN_SHOWN_RATING_POP, shownRatingPop); }

    //------------------------------------
    //Settings Implementation - Game-Based
    //------------------------------------

    public boolean isFreePlay()
    {
        return theseSettings.getBoolean(COLUMN_SETTINGS_FREE_PLAY, false);
    }

    public void setFreePlay(boolean freePlay)
    {
        SaveSetting(COLUMN_SETTINGS_FREE_PLAY, freePlay);
    }

    public boolean isEnableSounds()
    {
        // Sounds default to on, unlike the pro and free-play flags, which default to off.
        return theseSettings.getBoolean(COLUMN_SETTINGS_SOUNDS, true);
    }

    public void setEnableSounds(boolean enableSounds){ SaveSetting(COLUMN_SETTINGS_SOUNDS, enableSounds); }

    /**
     * With nothing saved, reminders are on for Monday, Wednesday and Friday and off for the other
     * four days.
     */
    public boolean isReminder_Monday() { return theseSettings.getBoolean(COLUMN_REMINDER_MONDAY, true); }
    public void setReminder_Monday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_MONDAY, reminder);
    }

    public boolean isReminder_Tuesday() { return theseSettings.getBoolean(COLUMN_REMINDER_TUESDAY, false); }
    public void setReminder_Tuesday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_TUESDAY, reminder);
    }

    public boolean isReminder_Wednesday() { return theseSettings.getBoolean(COLUMN_REMINDER_WEDNESDAY, true); }
    public void setReminder_Wednesday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_WEDNESDAY, reminder);
    }

    public boolean isReminder_Thursday() { return theseSettings.getBoolean(COLUMN_REMINDER_THURSDAY, false); }
    public void setReminder_Thursday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_THURSDAY, reminder);
    }

    public boolean isReminder_Friday() { return theseSettings.getBoolean(COLUMN_REMINDER_FRIDAY, true); }
    public void setReminder_Friday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_FRIDAY, reminder);
    }

    public boolean isReminder_Saturday() { return theseSettings.getBoolean(COLUMN_REMINDER_SATURDAY, false); }
    public void setReminder_Saturday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_SATURDAY, reminder);
    }

    public boolean isReminder_Sunday() { return theseSettings.getBoolean(COLUMN_REMINDER_SUNDAY, false); }
    public void setReminder_Sunday(boolean reminder)
    {
        SaveSetting(COLUMN_REMINDER_SUNDAY, reminder);
    }

    /*
    Reminder time - falls back to the default time of day when unset
     */
    public long getReminder_Time()
    {
        long reminderTime = theseSettings.getLong(COLUMN_REMINDER_TIME, 0);
        // A stored 0 doubles as unset. With nothing saved, getLong gives 0, so the result is
        // today's date at 09:00:00 local time as epoch milliseconds. Explicitly saving 0 lands
        // here too.
        return (reminderTime == 0 ? getDefaultTimeOfDay().getTime() : reminderTime);
    }
    public Date getReminder_Time_ToDate()
    {
        long reminderTime = theseSettings.getLong(COLUMN_REMINDER_TIME, 0);
        // Same 0 fallback as getReminder_Time, but the result is a Date; a stored value is turned
        // into one by Utility.Convert_LongToDate.
        return (reminderTime == 0 ? getDefaultTimeOfDay() : Utility.Convert_LongToDate(reminderTime));
    }
    public void setReminder_Time(long reminder)
    {
        // Store values in the same units getReminder_Time returns; writing 0 brings back the 09:00
        // default.
        SaveSetting(COLUMN_REMINDER_TIME, reminder);
    }

    //Default reminder time: today at 9:00 local time
    private Date getDefaultTimeOfDay()
    {
        // Calendar.getInstance starts from the current instant in the default time zone, and only
        // hour, minute and second are changed, so the date stays today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    //-------------------------------
    //Tech Support Functions
    //-------------------------------

    public void saveRemoteConfiguration(RemoteConfiguration remoteConfiguration)
    {
        Gson gson = new Gson();
        // The whole object becomes one JSON string that replaces any earlier saved configuration.
        String json = gson.toJson(remoteConfiguration);
        SaveSetting(COLUMN_REMOTE_CONFIGURATION, json);
    }

    public RemoteConfiguration getRemoteConfiguration()
    {
        Gson gson = new Gson();

        String json = theseSettings.getString(COLUMN_REMOTE_CONFIGURATION, "");
        // No saved JSON yields a new default RemoteConfiguration instead of null, so callers get
        // an object even on a fresh install.
        if (json.isEmpty())
        {
            return new RemoteConfiguration();
        }

        // Gson rebuilds the object from the JSON that saveRemoteConfiguration wrote.
        return gson.fromJson(json, RemoteConfiguration.class);
    }
}
