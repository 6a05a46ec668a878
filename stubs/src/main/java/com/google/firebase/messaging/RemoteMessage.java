// Stands in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which Maven
// does not serve with the Firebase core this build's stand-ins replace: a message with its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final String to;
    private final String messageId;
    private final Map<String, String> data;

    private RemoteMessage(String from, String to, String messageId, Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** A message whose string entries are its data; "from", "to" and "message_id" name the message. */
    public RemoteMessage(Bundle bundle) {
        this(bundle.getString("from"), bundle.getString("to"), bundle.getString("message_id"), toMap(bundle));
    }

    private static Map<String, String> toMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("to") && !key.equals("message_id")) {
                map.put(key, (String) value);
            }
        }
        return map;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Builds a message to a device token or to "/topics/<name>". */
    public static final class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();
        private String messageId;
        private String from;

        public Builder(String to) {
            this.to = to;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(from, to, messageId, data);
        }
    }
}
