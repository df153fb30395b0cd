package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Umeng feedback SDK's conversation: the user's replies, kept in order under
 * "replies" in the feedback stand-in's preferences.
 */
public class Conversation {

    private final SharedPreferences prefs;

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addUserReply(String text) {
        JSONArray replies;
        try {
            replies = new JSONArray(prefs.getString("replies", "[]"));
        } catch (JSONException e) {
            replies = new JSONArray();
        }
        replies.put(text);
        prefs.edit().putString("replies", replies.toString()).commit();
    }
}
