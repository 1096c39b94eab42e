// Stand-in for Firebase's RemoteMessage, which needs Google Play services and Google's servers:
// the data payload of one push message, made by the host from a Map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
