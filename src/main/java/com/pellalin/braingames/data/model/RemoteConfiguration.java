/*
 * Holds two text values, a raw promotion string and an English promotional title, behind plain
 * getters and setters; only the title getter changes what it returns. The static key constants are
 * not used inside this class.
 */
package com.pellalin.braingames.data.model;

import java.io.Serializable;

public class RemoteConfiguration implements Serializable {
    public static String CURRENT_PROMOTION_KEY = "promotion";
    public static String CURRENT_PROMOTION_ENGLISH_TITLE_KEY = "promotion_title_english";
    private  String  currentPromotionRaw = "";
    private String promotionalTitleEnglish = "";

    public String getCurrentPromotionRaw() {
        return currentPromotionRaw;
    }

    public void setCurrentPromotionRaw(String currentPromotionRaw) {
        this.currentPromotionRaw = currentPromotionRaw;
    }

    /**
     * A null title would throw here, because replace is called on the field and the setter accepts
     * null.
     */
    public String getPromotionalTitleEnglish() {
        //Turn escaped "\n" sequences into real line breaks
        return promotionalTitleEnglish.replace("\\n","\n");
    }

    public void setPromotionalTitleEnglish(String promotionalTitleEnglish) {
        this.promotionalTitleEnglish = promotionalTitleEnglish;
    }

    /**
     * Shows the stored title before the line-break conversion done by its getter.
     */
    @Override
    public String toString() {
        return "RemoteConfiguration{" +
                "currentPromotionRaw='" + currentPromotionRaw + '\'' +
                ", promotionalTitleEnglish='" + promotionalTitleEnglish + '\'' +
                '}';
    }
}
