// Stand-in for Firebase Cloud Messaging (the served builds need AndroidX, which clashes with
// support 28): a push message, with its data payload and an optional notification block.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received message: key/value data (empty when there is none) and a notification block
 * (null when the message has no title and no body).
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** A data-only message. */
    public RemoteMessage(Map<String, String> data) {
        this(data, null, null);
    }

    /** A message with data and a notification block of that title and body (none if both are null). */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** The data payload, never null. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification block, or null. */
    public Notification getNotification() {
        return notification;
    }

    /** The title and body to show for a notification message. */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
