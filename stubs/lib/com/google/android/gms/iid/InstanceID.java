/*
 * Tokens are random and kept on the device, never issued by the GCM server, and a new InstanceID
 * is made on each getInstance.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for GCM's instance id: one token per sender, made once and kept in preferences.
 */
public class InstanceID {

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences("gcm.instanceid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}
