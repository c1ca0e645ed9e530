package com.pellalin.braingames.data.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One piece of user feedback, stored in Firebase at /feedback/{pushKey}. Unknown keys in stored
 * records are ignored on deserialization.
 */
@IgnoreExtraProperties
public class Feedback implements Serializable {

    /**
     * Stored field names used by toMap; they equal the bean property names, so records written by
     * toMap read back through bean mapping.
     */
    private static final String DB_NAME_MEMBER_ID = "memberId";
    private static final String DB_NAME_DATE = "date";
    private static final String DB_NAME_FEEDBACK = "feedback";
    private static final String DB_NAME_ABOUT = "about";

    /**
     * Stays "-1" until setId assigns the record key.
     */
    private String id = "-1";

    /**
     * Empty-string defaults keep toMap from writing null values.
     */
    private String memberId = "";
    private String date = "";
    private String feedback = "";
    private String about = "";

    /**
     * The id is the record's key; it is excluded from serialization and kept only on the object.
     */
    @Exclude
    public String getId() {
        return id;
    }

    /**
     * Excluded on the setter as well, so a stored "id" key is not read back into the object.
     */
    @Exclude
    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Details about the sender: player name, app version, device and premium state.
     */
    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    /**
     * Builds the stored field map without id.
     */
    public Map<String, Object> toMap() {
        // A new stored field must be added here too, or writes through toMap leave it out.
        HashMap<String, Object> map = new HashMap<>();

        map.put(DB_NAME_MEMBER_ID, memberId);
        map.put(DB_NAME_DATE, date);
        map.put(DB_NAME_FEEDBACK, feedback);
        map.put(DB_NAME_ABOUT, about);

        return map;
    }
}
