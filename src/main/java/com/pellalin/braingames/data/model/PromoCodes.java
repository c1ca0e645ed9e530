/*
 * Holds one promo code record for Firebase Realtime Database, whose object mapping fills and saves
 * it through the getters and setters. toMap builds the same five fields as a key-value map for
 * writing. The record's own key is kept in id, apart from the stored fields.
 */
package com.pellalin.braingames.data.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Database fields with no matching property are skipped when the record is loaded.
 */
@IgnoreExtraProperties
public class PromoCodes implements Serializable {


    /**
     * These names serve as the toMap keys and match the property names Firebase derives from the
     * getters (getCode gives "code"), so the map and the mapped object write the same fields.
     */
    public static String DB_NAME_CODE_ID = "code";
    public static String DB_NAME_AWARD_ID = "award";
    public static String DB_NAME_USE_COUNT_ID = "useCount";
    public static String DB_NAME_EXPIRE_COUNT_ID = "expireCount";
    public static String DB_NAME_EXPIRE_DATE_ID = "expireDate";
    private String id = "-1";

    private String code = "";
    private int award = 0;
    private int useCount = 0;
    private int expireCount = -1;
    private String expireDate = "";

    /**
     * Excluded from mapping, so id is neither saved nor filled in on load; the caller must set it.
     */
    @Exclude
    public String getId() {
        return id;
    }

    @Exclude
    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getExpireCount() {
        return expireCount;
    }

    public void setExpireCount(int expireCount) {
        this.expireCount = expireCount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }


    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(DB_NAME_CODE_ID, code);
        map.put(DB_NAME_AWARD_ID, award);
        map.put(DB_NAME_USE_COUNT_ID, useCount);
        map.put(DB_NAME_EXPIRE_DATE_ID, expireDate);
        map.put(DB_NAME_EXPIRE_COUNT_ID, expireCount);

        return map;
    }
}
