/*
 * Maps a remote-config label to the product SKUs and percentage discounts the store should use.
 * The constructor runs the mapping once. It picks one of four tiers and fixes the active weekly,
 * monthly and three-month SKUs, their discounts, and the list of subscription SKUs to query. The
 * one-time coin SKUs are the same in every tier. The default and discounted price texts start
 * empty and change only through the setters, while the static getAllSubSkus list spans every tier
 * and needs no instance.
 */
package com.pellalin.braingames.iap_util.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingSettings {

    /**
     * These are the four tier labels the constructor recognizes; a String switch compares with
     * equals, so matching is exact and case-sensitive.
     */
    public static final String REMOTE_CONFIG_DEFAULT = "default";
    public static final String REMOTE_CONFIG_25 = "25_OFF";
    public static final String REMOTE_CONFIG_50 = "50_OFF";
    public static final String REMOTE_CONFIG_65 = "65_OFF";
    public static final String SKU_ONE_TIME_SMALL = "iap_small_coins_99";
    public static final String SKU_ONE_TIME_BIG = "iap_big_coins_2.99";
    public static final String SKU_MONTHLY_DEFAULT = "sub_monthly_5.99";
    public static final String SKU_WEEKLY_DEFAULT = "sub_weekly_1.99";
    public static final String SKU_3_MONTH_DEFAULT = "sub_3_month_14.99";
    public static final String SKU_MONTHLY_25 = "sub_monthly_4.49";
    public static final String SKU_WEEKLY_25 = "sub_weekly_1.49";
    public static final String SKU_3_MONTH_25 = "sub_3_month_11.23";
    public static final String SKU_MONTHLY_50 = "sub_monthly_299";
    public static final String SKU_WEEKLY_50 = "sub_weekly_99";
    public static final String SKU_3_MONTH_50 = "sub_3_month_7.49";
    public static final String SKU_MONTHLY_65 = "sub_monthly_2.10";
    public static final String SKU_3_MONTH_65 = "sub_3_month_5.24";

    // Test skus
    public static final String TEST_SKU_PURCHASE = "android.test.purchased";
    public static final String TEST_SKU_CANCELED = "android.test.canceled";
    public static final String TEST_SKU_REFUNDED = "android.test.refunded";
    public static final String TEST_SKU_UNAVAILABLE = "android.test.item_unavailable";

    /**
     * The coin products are shared by every tier.
     */
    private static final String [] ONE_TIME_SKUS = new String[]{SKU_ONE_TIME_SMALL, SKU_ONE_TIME_BIG};
    private static final String[] SUBSCRIPTIONS_SKUS_DEFAULT = new String[]{
            SKU_WEEKLY_DEFAULT, SKU_MONTHLY_DEFAULT, SKU_3_MONTH_DEFAULT
    };
    /**
     * Each discounted tier array lists its three discounted SKUs first and the three default SKUs
     * after them, so one query covers both the offer and the full price.
     */
    private static final String[] SUBSCRIPTIONS_SKUS_25 = new String[]{
            SKU_WEEKLY_25, SKU_MONTHLY_25, SKU_3_MONTH_25,
            SKU_WEEKLY_DEFAULT, SKU_MONTHLY_DEFAULT, SKU_3_MONTH_DEFAULT
    };
    private static final String[] SUBSCRIPTIONS_SKUS_50 = new String[]{
            SKU_WEEKLY_50, SKU_MONTHLY_50, SKU_3_MONTH_50,
            SKU_WEEKLY_DEFAULT, SKU_MONTHLY_DEFAULT, SKU_3_MONTH_DEFAULT
    };
    /**
     * In this tier the weekly slot reuses the 50-tier weekly SKU; only the monthly and three-month
     * SKUs are specific to 65.
     */
    private static final String[] SUBSCRIPTIONS_SKUS_65 = new String[]{
            SKU_WEEKLY_50, SKU_MONTHLY_65, SKU_3_MONTH_65,
            SKU_WEEKLY_DEFAULT, SKU_MONTHLY_DEFAULT, SKU_3_MONTH_DEFAULT
    };

    /**
     * Holds eleven entries: indexes 1 and 2 of the 65 array, because its weekly SKU is the 50-tier
     * one, plus positions 0 to 2 of the default, 50 and 25 arrays. Only positions 0 to 2 are
     * taken, so the default SKUs appended to the discount arrays are not listed twice.
     */
    private static final String[] ALL_SUB_SKUS = new String[] {
            SUBSCRIPTIONS_SKUS_65[1], SUBSCRIPTIONS_SKUS_65[2],
            SUBSCRIPTIONS_SKUS_DEFAULT[0], SUBSCRIPTIONS_SKUS_DEFAULT[1], SUBSCRIPTIONS_SKUS_DEFAULT[2],
            SUBSCRIPTIONS_SKUS_50[0], SUBSCRIPTIONS_SKUS_50[1], SUBSCRIPTIONS_SKUS_50[2],
            SUBSCRIPTIONS_SKUS_25[0], SUBSCRIPTIONS_SKUS_25[1], SUBSCRIPTIONS_SKUS_25[2],
    };

    /**
     * Both lists come from Arrays.asList, so they are fixed-size views over the static arrays.
     * Calling add or remove throws UnsupportedOperationException, and calling set writes into the
     * array shared by every instance.
     */
    private List<String> allOneTimeSkus;
    private List<String> allDiscountedSubscriptionSkus;
    /**
     * These hold percent off, which is 0 in the default tier; for example, the 65 tier gives
     * weekly 50, monthly 65 and three-month 65.
     */
    private int weeklyDiscount;
    private int monthlyDiscount;
    private int threeMonthDiscount;
    private String smallCoinsOneTimeSku = "";
    private String bigCoinsOneTimeSku = "";
    private String weeklySku = "";
    private String monthlySku = "";
    private String threeMonthSku = "";

    /**
     * This is true only when the default branch ran, which includes any label that was not
     * recognized.
     */
    private boolean isDefault = false;
    /**
     * This class never fills these price texts, so they stay empty until a caller uses the
     * setters.
     */
    private String defaultWeeklyString = "";
    private String defaultMonthlyString = "";
    private String default3MonthString = "";
    private String discountWeeklyString = "";
    private String discountMonthlyString = "";
    private String discount3MonthString = "";

    /**
     * A null label throws NullPointerException at the switch. The zeros set here are overwritten
     * by whichever branch runs.
     */
    public BillingSettings(String remoteConfig) {
        weeklyDiscount = 0;
        monthlyDiscount = 0;
        threeMonthDiscount = 0;
        doConfiguration(remoteConfig);
    }

    private void doConfiguration(String remoteConfig) {
        allDiscountedSubscriptionSkus = new ArrayList<>();
        // For example, "25_OFF" selects the 25-tier SKUs, discounts of 25, 25 and 25, and a
        // six-entry list. An unknown label such as "30_OFF" or "" ends in the default branch.
        switch (remoteConfig) {
            case REMOTE_CONFIG_50:
                weeklySku = SKU_WEEKLY_50;
                monthlySku = SKU_MONTHLY_50;
                threeMonthSku = SKU_3_MONTH_50;
                weeklyDiscount = 50;
                monthlyDiscount = 50;
                threeMonthDiscount = 50;
                allDiscountedSubscriptionSkus = Arrays.asList(SUBSCRIPTIONS_SKUS_50);
                isDefault = false;
                break;
            case REMOTE_CONFIG_65:
                weeklySku = SKU_WEEKLY_50;
                monthlySku = SKU_MONTHLY_65;
                threeMonthSku = SKU_3_MONTH_65;
                weeklyDiscount = 50;
                monthlyDiscount = 65;
                threeMonthDiscount = 65;
                allDiscountedSubscriptionSkus = Arrays.asList(SUBSCRIPTIONS_SKUS_65);
                isDefault = false;
                break;
            case REMOTE_CONFIG_25:
                weeklySku = SKU_WEEKLY_25;
                monthlySku = SKU_MONTHLY_25;
                threeMonthSku = SKU_3_MONTH_25;
                weeklyDiscount = 25;
                monthlyDiscount = 25;
                threeMonthDiscount = 25;
                allDiscountedSubscriptionSkus = Arrays.asList(SUBSCRIPTIONS_SKUS_25);
                isDefault = false;
                break;
            // This case falls through into default, so "default" and any unknown label configure
            // identically.
            case REMOTE_CONFIG_DEFAULT:
            default:
                weeklySku = SKU_WEEKLY_DEFAULT;
                monthlySku = SKU_MONTHLY_DEFAULT;
                threeMonthSku = SKU_3_MONTH_DEFAULT;
                weeklyDiscount = 0;
                monthlyDiscount = 0;
                threeMonthDiscount = 0;
                allDiscountedSubscriptionSkus = Arrays.asList(SUBSCRIPTIONS_SKUS_DEFAULT);
                isDefault = true;
                break;
        }
        // The coin SKUs are assigned after the switch because they do not depend on the tier.
        smallCoinsOneTimeSku = SKU_ONE_TIME_SMALL;
        bigCoinsOneTimeSku = SKU_ONE_TIME_BIG;
        allOneTimeSkus = Arrays.asList(ONE_TIME_SKUS);
    }

    /**
     * For "50_OFF" this returns six SKUs, the three 50-tier ones followed by the three defaults;
     * the default tier returns only its three.
     */
    public List<String> getAllDiscountedSubscriptionSkus() {
        return allDiscountedSubscriptionSkus;
    }

    public List<String> getAllOneTimePurchaseSkus() {
        return allOneTimeSkus;
    }

    public String getWeeklySku() {
        return weeklySku;
    }

    public String getMonthlySku() {
        return monthlySku;
    }

    public String getThreeMonthSku() {
        return threeMonthSku;
    }

    public int getWeeklyDiscount() {
        return weeklyDiscount;
    }

    public int getMonthlyDiscount() {
        return monthlyDiscount;
    }

    /**
     * For the 50 tier this returns 50.
     */
    public int get3MonthDiscount() {
        return threeMonthDiscount;
    }

    /**
     * Each call returns a new fixed-size view over the same static array, whatever tier an
     * instance was built with.
     */
    public static List<String> getAllSubSkus() {
        return Arrays.asList(ALL_SUB_SKUS);
    }

    /**
     * Callers can read this instead of checking whether the discounts are zero.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public String getDefaultWeeklyString() {
        return defaultWeeklyString;
    }

    public void setDefaultWeeklyString(String defaultWeeklyString) {
        this.defaultWeeklyString = defaultWeeklyString;
    }

    public String getDefaultMonthlyString() {
        return defaultMonthlyString;
    }

    public void setDefaultMonthlyString(String defaultMonthlyString) {
        this.defaultMonthlyString = defaultMonthlyString;
    }

    public String getDefault3MonthString() {
        return default3MonthString;
    }

    public void setDefault3MonthString(String default3MonthString) {
        this.default3MonthString = default3MonthString;
    }

    public String getDiscountWeeklyString() {
        return discountWeeklyString;
    }

    public void setDiscountWeeklyString(String discountWeeklyString) {
        this.discountWeeklyString = discountWeeklyString;
    }

    public String getDiscountMonthlyString() {
        return discountMonthlyString;
    }

    public void setDiscountMonthlyString(String discountMonthlyString) {
        this.discountMonthlyString = discountMonthlyString;
    }

    public String getDiscount3MonthString() {
        return discount3MonthString;
    }

    public void setDiscount3MonthString(String discount3MonthString) {
        this.discount3MonthString = discount3MonthString;
    }


    public String getSmallCoinsOneTimeSku() {
        return smallCoinsOneTimeSku;
    }

    /**
     * This replaces only the single field. getAllOneTimePurchaseSkus still returns the two
     * constant SKUs after the change.
     */
    public void setSmallCoinsOneTimeSku(String smallCoinsOneTimeSku) {
        this.smallCoinsOneTimeSku = smallCoinsOneTimeSku;
    }

    public String getBigCoinsOneTimeSku() {
        return bigCoinsOneTimeSku;
    }

    /**
     * As with the small coin SKU, allOneTimeSkus is not updated here.
     */
    public void setBigCoinsOneTimeSku(String bigCoinsOneTimeSku) {
        this.bigCoinsOneTimeSku = bigCoinsOneTimeSku;
    }
}
