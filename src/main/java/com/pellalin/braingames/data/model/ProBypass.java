/*
 * Parses a string made of a start part, "-", and a day count into a start date, an end date that
 * many days later, and a flag that is true while the current time is before the end date. The
 * constructor runs configure once; calling it again re-checks validity against the current time.
 */
package com.pellalin.braingames.data.model;

import android.util.Log;

import com.pellalin.braingames.shared.Utility;

import java.util.Date;

/**
 * Class that provides a simple way to modify the pro experience.
 * The raw input uses the format "startdate-numdays"
 */

public class ProBypass {


    String rawInput = "";
    boolean isValid = false;
    int days = 0;
    Date startDate;
    Date endDate;

    public ProBypass(String rawInput) {
        this.rawInput = rawInput;
        configure();
    }

    public void configure() {
        startDate = new Date();
        endDate = new Date();
        isValid = false;
        days = 0;

        // Empty input leaves isValid false, days 0 and both dates at now; a null rawInput throws
        // here.
        if (rawInput.isEmpty()) {
            return;
        }

       try {
            // Only split[0] and split[1] are read, so the start part must not contain "-"; a count
            // of 30 puts endDate 30 days after startDate.
            String[] split = rawInput.split("-");
            startDate = Utility.Date_FromString(split[0]);
            days = Integer.parseInt(split[1]);

            endDate = Utility.Date_addDays(startDate, days);

            Date today = new Date();

            if (today.before(endDate)) {
                isValid = true;
            } else {
                isValid = false;
            }

        } catch (Exception e) {
           // A missing or non-numeric count or a date parsing failure lands here, leaving isValid
           // false and keeping whatever was assigned before the failure.
           Log.e("777Debug",e.getMessage());
            isValid = false;
        }
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isValid() {
        return isValid;
    }

    public int getDays() {
        return days;
    }


}
