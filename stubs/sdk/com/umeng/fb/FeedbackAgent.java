package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng feedback SDK. There is no feedback server: the replies and the user's
 * contact are kept in the stand-in's own preferences ("umeng_fb"), and sync sends nothing.
 */
public class FeedbackAgent {

    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(prefs);
    }

    public void sync() {
    }

    /** Null until a user info has been set. */
    public UserInfo getUserInfo() {
        String contact = prefs.getString("contact", null);
        if (contact == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(contact);
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e) {
        }
        UserInfo info = new UserInfo();
        info.setContact(map);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        prefs.edit().putString("contact", new JSONObject(contact == null ? new HashMap<String, String>() : contact).toString()).commit();
    }
}
