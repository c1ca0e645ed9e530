/*
 * Static writers for a Firebase Realtime Database tree, with one top-level node per name constant,
 * covering promo codes, feedback and per-game score entries. Each method accepts an optional
 * DatabaseReference and otherwise uses the root of the default FirebaseDatabase instance, so every
 * path below is relative to that reference. Writes are sent asynchronously and never awaited. A
 * true or non-null return means only that the request was issued without a synchronous exception,
 * not that the server stored it. Promo codes and feedback get client-generated push keys written
 * into their id, while game scores are keyed by game id and age group.
 */
package com.pellalin.braingames.data;

import com.pellalin.braingames.data.model.Feedback;
import com.pellalin.braingames.data.model.GameScores;
import com.pellalin.braingames.data.model.PromoCodes;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {
    /**
     * Each constant is one top-level child name. Create methods combine it with a key into paths
     * like "/promo_codes/<key>".
     */
    public static String FB_NAME_PLAYERS = "players";
    public static String FB_NAME_PLAYER_LEADERBOARDS = "player_leaderboards";
    public static String FB_NAME_PLAYER_METRICS = "player_metrics";
    public static String FB_NAME_FEEDBACK = "feedback";
    public static String FB_NAME_NOTIFICATIONS = "notificationRequests";
    public static String FB_NAME_MEMBERS = "members";
    public static String FB_NAME_PROMO_CODES= "promo_codes";
    public static String FB_NAME_GAME_SCORES = "game_scores";

    public static PromoCodes create_PromoCodes(DatabaseReference ref, PromoCodes codes) {
        try {
            String key;
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            // push().getKey() makes a unique, time-ordered key on the device with no round trip,
            // so the id can be set before the write goes out.
            key = database.child(FB_NAME_PROMO_CODES).push().getKey();
            codes.setId(key);
            Map<String, Object> postValues = codes.toMap();

            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("/" + FB_NAME_PROMO_CODES + "/" + key, postValues);
            // A path-keyed updateChildren writes only the child at that path and leaves the other
            // promo codes untouched.
            database.updateChildren(childUpdates);
            return codes;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "create_PromoCodes : " + ex.getMessage());
            return null;
        }
    }

    /**
     * Overwrites a single field under one code. A null id or field makes child() throw, and the
     * call returns false.
     */
    public static boolean update_PromoCodeValue(DatabaseReference ref, String id, String field, Object value) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            database.child(FB_NAME_PROMO_CODES).child(id).child(field).setValue(value);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_PromoCodeValue : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Replaces the whole node with Firebase's bean mapping of PromoCodes, not with toMap as
     * create_PromoCodes uses. Any child not in that mapping is dropped.
     */
    public static boolean update_PromoCode(DatabaseReference ref, PromoCodes codes) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            database.child(FB_NAME_PROMO_CODES).child(codes.getId()).setValue(codes);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_PromoCode : " + ex.getMessage());
            return false;
        }
    }

    public static boolean delete_PromoCodes(DatabaseReference ref, PromoCodes codes) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            // Removes the node with all its children. The log line below is written before the
            // server confirms the removal.
            database.child(FB_NAME_PROMO_CODES).child(codes.getId()).removeValue();
            android.util.Log.i("777Debug", "Deleting PromoCodes (" + codes.getId() + ") deleted");
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_PromoCodes : " + ex.getMessage());
            return false;
        }
    }

    public static Feedback create_Feedback(DatabaseReference ref, Feedback feedback) {
        try {
            String key;
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            // Same push-key pattern as create_PromoCodes: the generated key becomes both the
            // feedback id and its path segment.
            key = database.child(FB_NAME_FEEDBACK).push().getKey();
            feedback.setId(key);
            Map<String, Object> postValues = feedback.toMap();

            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("/" + FB_NAME_FEEDBACK + "/" + key, postValues);
            database.updateChildren(childUpdates);
            return feedback;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "create_Feedback : " + ex.getMessage());
            return null;
        }
    }

    public static boolean delete_Feedback(DatabaseReference ref, Feedback feedback) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            // Requires a non-null feedback id. Without one, child() throws and false is returned.
            database.child(FB_NAME_FEEDBACK).child(feedback.getId()).removeValue();
            android.util.Log.i("777Debug", "Deleting Feedback (" + feedback.getId() + ") for member " + feedback.getMemberId() +
                    " deleted");
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_Feedback : " + ex.getMessage());
            return false;
        }
    }

    public static GameScores create_GameScores(DatabaseReference ref, GameScores gameScores) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            database.child(FB_NAME_GAME_SCORES).push().getKey();
            Map<String, Object> postValues = gameScores.toMap();

            Map<String, Object> childUpdates = new HashMap<>();
            // The path is /game_scores/<gameId>/<ageGroup>, so each game and age group pair holds
            // one entry, and creating it again overwrites it. For example, gameId "7" and ageGroup
            // 2 give "/game_scores/7/2".
            childUpdates.put("/" + FB_NAME_GAME_SCORES + "/" + gameScores.getGameId() + "/" +
                    gameScores.getAgeGroup(), postValues);
            database.updateChildren(childUpdates);
            return gameScores;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "create_GameScores : " + ex.getMessage());
            return null;
        }
    }

    /**
     * gameId and ageGroup must be the same strings that create_GameScores put in the path, or this
     * writes to a new sibling node.
     */
    public static boolean update_GameScoresValue(DatabaseReference ref, String gameId, String ageGroup, String field, Object value) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            database.child(FB_NAME_GAME_SCORES).child(gameId).child(ageGroup).child(field).setValue(value);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_GameScoresValue : " + ex.getMessage());
            return false;
        }
    }

    public static boolean update_GameScores(DatabaseReference ref, GameScores gameScores) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            database.child(FB_NAME_GAME_SCORES).child(gameScores.getGameId()).
                    child(String.valueOf(gameScores.getAgeGroup())).setValue(gameScores);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_GameScores : " + ex.getMessage());
            return false;
        }
    }

    public static boolean delete_GameScores(DatabaseReference ref, GameScores gameScores) {
        try {
            DatabaseReference database =  ref != null ? ref : FirebaseDatabase.getInstance().getReference();
            // Removes only the entry for this age group. Other age groups under the same game
            // stay.
            database.child(FB_NAME_GAME_SCORES).child(gameScores.getGameId()).
                    child(String.valueOf(gameScores.getAgeGroup())).removeValue();
            android.util.Log.i("777Debug", "GameScores : " + gameScores.getGameId() + ", " +
                    gameScores.getAgeGroup() + " deleted");
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_GameScores : " + ex.getMessage());
            return false;
        }
    }
}
