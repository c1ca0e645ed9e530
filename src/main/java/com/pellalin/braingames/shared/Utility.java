package com.pellalin.braingames.shared;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the whole app: random picks for the games, number and date formatting,
 * and a few small Android conveniences.
 */
public final class Utility {

    /**
     * Day-level format used when a caller passes an empty format. It is used for same-day
     * comparisons and stored in settings and promo codes, so it holds no '-' (ProBypass splits
     * "date-days" on '-') and Date_FromString reads it back.
     */
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

    private static final Random RANDOM = new Random();

    private Utility() {
    }

    // ----------------------------------------------------------------------------------------
    // Random
    // ----------------------------------------------------------------------------------------

    /**
     * Random whole number between min and max, both ends included (min must not exceed max).
     */
    public static int random_Number(int min, int max) {
        // E.g. (1, 6) gives 1 + nextInt(6), so 1 to 6. With min greater than max the bound is zero
        // or negative and nextInt throws IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * Random element of a non-empty list.
     */
    public static <T> T random_ListItem(List<T> list) {
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return list.get(RANDOM.nextInt(list.size()));
    }

    public static boolean random_Boolean() {
        return RANDOM.nextBoolean();
    }

    /**
     * True with the given probability (0 to 1), e.g. 0.6f is true about six times in ten.
     */
    public static boolean random_BooleanBias(float probabilityTrue) {
        // nextFloat lies in [0, 1), so 0 is never true and 1 is always true.
        return RANDOM.nextFloat() < probabilityTrue;
    }

    /**
     * Random constant of the given enum type.
     */
    public static <T extends Enum<T>> T random_Enum(Class<T> clazz) {
        T[] values = clazz.getEnumConstants();
        // An enum with no constants makes nextInt(0) throw.
        return values[RANDOM.nextInt(values.length)];
    }

    /**
     * Random element of the list that is not equal to exclude. Returns exclude itself when the
     * list holds nothing else.
     */
    public static <T> T random_NonDuplicate(T exclude, List<T> list) {
        List<T> candidates = new ArrayList<>();
        for (T item : list) {
            // Compared with equals, so every copy of exclude is dropped; a null exclude drops the
            // null entries.
            if (exclude == null ? item != null : !exclude.equals(item)) {
                candidates.add(item);
            }
        }
        if (candidates.isEmpty()) {
            // Reached when the list is empty or holds only copies of exclude.
            return exclude;
        }
        return random_ListItem(candidates);
    }

    // ----------------------------------------------------------------------------------------
    // Numbers
    // ----------------------------------------------------------------------------------------

    /**
     * Rounds half up to the given number of decimals, e.g. (12.345, 1) gives 12.3.
     */
    public static double Number_Round(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        // Math.round sends halves toward positive infinity, so a negative half moves toward zero.
        return Math.round(value * factor) / factor;
    }

    /**
     * Formats a number with a DecimalFormat pattern, e.g. (84.6, "#") gives "85".
     */
    public static String Number_DecimalFormatter(double value, String pattern) {
        // DecimalFormat rounds half-even by default, e.g. (2.5, "#") gives "2"; it uses the
        // default locale, so separators follow the device.
        return new DecimalFormat(pattern).format(value);
    }

    // ----------------------------------------------------------------------------------------
    // Dates
    // ----------------------------------------------------------------------------------------

    /**
     * Formats a date; an empty or null format means the day-level DEFAULT_DATE_FORMAT. A null
     * date gives "".
     */
    public static String Date_ToStringFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        String pattern = (format == null || format.isEmpty()) ? DEFAULT_DATE_FORMAT : format;
        // Locale.US keeps digits and month names the same on every device, so a default-format
        // string reads back with Date_FromString.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Reads a date written in DEFAULT_DATE_FORMAT (the start of that day). A null or unreadable
     * string gives the epoch (1 January 1970), so it counts as long past and never as valid.
     */
    public static Date Date_FromString(String value) {
        if (value == null) {
            return new Date(0);
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
            // Non-lenient, so a month of 13 fails and gives the epoch instead of rolling into the
            // next year.
            format.setLenient(false);
            // Parsed in the device time zone, so the result is local midnight of that day.
            return format.parse(value.trim());
        } catch (Exception ex) {
            return new Date(0);
        }
    }

    public static Date Date_addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar works in the device time zone, so adding days keeps the clock time across
        // daylight-saving changes; negative days go back.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long Convert_DateToLong(Date date) {
        return date.getTime();
    }

    public static Date Convert_LongToDate(long millis) {
        return new Date(millis);
    }

    // ----------------------------------------------------------------------------------------
    // Strings
    // ----------------------------------------------------------------------------------------

    /**
     * Cuts the text to at most maxLength characters, without adding an ellipsis.
     */
    public static String String_ShortenName_NoEnding(String text, int maxLength) {
        // A null text throws NullPointerException; a negative maxLength makes substring throw.
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /**
     * Returns the text with the first occurrence of boldPart in bold.
     */
    public static CharSequence String_MakeSectionOfTextBold(String text, String boldPart) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // A null or empty boldPart, or one not in the text, leaves it all plain.
        int start = (boldPart == null || boldPart.isEmpty()) ? -1 : text.indexOf(boldPart);
        if (start >= 0) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldPart.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    // ----------------------------------------------------------------------------------------
    // Android
    // ----------------------------------------------------------------------------------------

    /**
     * Hides the soft keyboard from the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new View gives a non-null view to take the window token
            // from.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null info means there is no default network.
        return info != null && info.isConnected();
    }

    /**
     * Asks the media scanner to index the file so it shows up when the device is browsed (e.g.
     * over USB).
     */
    public static void refreshMediaOnDevice(ContextWrapper context, String path) {
        // Null MIME types let the scanner infer them from the file; with no callback, nothing
        // reports back.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
