package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's push message, read from the extras a message event carries: "from" is
 * the sender, "gcm.notification.body" the notification's body, and every other string the data.
 */
public class RemoteMessage {
    private static final String BODY = "gcm.notification.body";
    private final Bundle mExtras;

    public RemoteMessage(Bundle extras) {
        mExtras = extras;
    }

    public String getFrom() {
        return mExtras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mExtras.keySet()) {
            if (!key.equals("from") && !key.equals(BODY) && mExtras.get(key) instanceof String) {
                data.put(key, mExtras.getString(key));
            }
        }
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return mExtras.containsKey(BODY) ? new Notification(mExtras.getString(BODY)) : null;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
