package com.ixraro.isdk.account.entity;

/**
 * A device bound to a platform account, as sent to the user server.
 */
public class BindEntity {

    private final String deviceId;
    private final String openOid;
    private final String platform;

    /**
     * All fields are final, so an entity is fixed at construction and only read afterwards.
     */
    public BindEntity(String deviceId, String openOid, String platform) {
        this.deviceId = deviceId;
        this.openOid = openOid;
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOpenOid() {
        return openOid;
    }

    public String getPlatform() {
        return platform;
    }
}
