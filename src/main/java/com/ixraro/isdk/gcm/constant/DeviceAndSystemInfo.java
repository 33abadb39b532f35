/*
 * Holds the JSON key names used when the registration and receipt requests describe a device to
 * the server, plus the value "2" sent for the system and channel fields.
 */
package com.ixraro.isdk.gcm.constant;

/**
 * 设备与系统相关静态参数
 */
public class DeviceAndSystemInfo {
    public static final String AppKey = "appKey";
    public static final String SendId = "sendId";
    public static final String DeviceId = "code";
    public static final String Token = "token";
    public static final String Language = "lang";
    public static final String System = "system";
    public static final String SystemVersion = "systemVersion";
    public static final String Channel = "channel";
    public static final String TimeZone = "timeZone";
    public static final String GameVersion = "gameVersion";


    /**
     * Both services put System_Android under "system", but only the registration request uses
     * Channel_Android for "channel".
     */
    public static final String System_Android = "2";            //系统渠道，2代表安卓
    public static final String Channel_Android = "2";           //设备渠道，2代表安卓
}
