/*
 * Holds per-category under-performance counts and converts them to and from one comma-separated
 * string. The same class plays two roles. As a container, its performanceList is filled by the
 * String constructor and sorted highest count first. As an entry, it is built from a category and
 * a count and sits in that list. toString writes the list back in the format the parser reads.
 */
package com.pellalin.braingames.data.model;

import android.util.Log;

import com.pellalin.braingames.game_core.GameCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryPerformance {
    GameCategory.CATEGORY_TYPE categoryType;
    int underPerformanceNumber = 0;

    String propertyString = "";
    List<CategoryPerformance> performanceList = new ArrayList<>();

    public CategoryPerformance() {
    }

    public CategoryPerformance(GameCategory.CATEGORY_TYPE categoryType, int underPerformanceNumber) {
        this.categoryType = categoryType;
        this.underPerformanceNumber = underPerformanceNumber;
    }

    public CategoryPerformance(String propertyString) {
        // An empty string skips parsing and leaves the list empty; a null string throws
        // NullPointerException at isEmpty.
        if (!propertyString.isEmpty()) {
            this.propertyString = propertyString;
            doConfiguration();
        }
    }

    private void doConfiguration() {
        performanceList.clear();
        // Items look like NAME-5 joined by commas, where NAME is a CATEGORY_TYPE constant name.
        // Empty items are skipped, which lets the leading comma written by toString parse.
        String listString[] = propertyString.split(",");
        for (String item : listString) {
            if (item.isEmpty())
                continue;

            String[] splitItem = item.split("-");
            // Items without a dash are dropped silently. A bad enum name or number throws inside
            // the try and is only logged, so one bad item does not stop the rest.
            if (splitItem.length > 1) {
                try {
                    performanceList.add(new CategoryPerformance(GameCategory.CATEGORY_TYPE.valueOf(splitItem[0]), Integer.parseInt(splitItem[1])));
                } catch (Exception e) {
                    Log.e("777Debug", "Game Performance Error parsing error");
                }
            }
        }
        // Sorted once after parsing; later setUnderPerformanceNumber calls on entries do not
        // re-sort the list.
        Collections.sort(performanceList, new CustomComparePerformance());
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // A comma goes before each entry, so NAME-5 and OTHER-2 give ,NAME-5,OTHER-2. Only the
        // list is written, so an entry built with the two-argument constructor prints as an empty
        // string.
        for (CategoryPerformance performance : performanceList) {
            sb.append(",");
            sb.append(performance.categoryType);
            sb.append("-");
            sb.append(performance.getUnderPerformanceNumber());
        }

        return sb.toString();
    }

    public GameCategory.CATEGORY_TYPE getCategoryType() {
        return categoryType;
    }

    public int getUnderPerformanceNumber() {
        return underPerformanceNumber;
    }

    public void setUnderPerformanceNumber(int underPerformanceNumber) {
        this.underPerformanceNumber = underPerformanceNumber;
    }

    public List<CategoryPerformance> getPerformanceList() {
        // Returns the live list, so changes callers make show up in the next toString.
        return performanceList;
    }

    //Sorts by under-performance number, highest first
    public static class CustomComparePerformance implements Comparator<CategoryPerformance> {
        @Override
        public int compare(CategoryPerformance o1, CategoryPerformance o2) {
            // Gives descending order. With o1 at 5 and o2 at 2 the result is 2 - 5 = -3, so 5
            // sorts first.
            return (o2.getUnderPerformanceNumber() - o1.getUnderPerformanceNumber());
        }
    }
}
