/*
 * Shared keys linking the token helper, the registration service and the push listener: preference
 * keys, a broadcast action, a meta-data name and a dialog request code.
 */
package com.ixraro.isdk.gcm.constant;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String GCMSENDID = "google.sendId";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PUSH_TOKEN = "pushToken";
}
