// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): its data
// map, built with new RemoteMessage.Builder(to).setData(map).build().
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a data map; the builder drops the destination Firebase keeps for getTo().
 */
public class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) { }

        public Builder setData(Map<String, String> values) {
            data.clear();
            data.putAll(values);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data));
        }
    }
}
