package com.google.android.gms.gcm;

/**
 * Stand-in for GCM: the scope of its tokens.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
