package com.ixraro.isdk.account.constant;

/**
 * The sign-in platforms, as the account server names them.
 */
public class PlatformConstants {

    /**
     * Bundle key whose value is one of the platform names below.
     */
    public static final String PLATFORM = "platform";

    public static final String PLATFORM_FACEBOOK = "facebook";

    public static final String PLATFORM_GOOGLE_PLUS = "googleplus";
}
