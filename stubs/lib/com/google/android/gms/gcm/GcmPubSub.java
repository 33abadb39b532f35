/*
 * Keeps subscriptions in a shared in-memory set instead of subscribing with the GCM server.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for GCM topics: keeps the topics a token subscribed to.
 */
public class GcmPubSub {

    private static final GcmPubSub instance = new GcmPubSub();
    public final Set<String> topics = new LinkedHashSet<>();

    public static GcmPubSub getInstance(Context context) {
        return instance;
    }

    public void subscribe(String registrationToken, String topic, android.os.Bundle extras) throws IOException {
        if (registrationToken == null || !topic.startsWith("/topics/")) {
            throw new IllegalArgumentException("Invalid topic or token: " + topic);
        }
        topics.add(topic);
    }
}
