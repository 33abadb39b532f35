package com.ixraro.isdk.account.entity;

/**
 * The account server's answer: status 0 is success; cnmaster carries the uid.
 */
public class ISDKAccountEntity {

    /**
     * Filled by field name from the server's JSON; a missing status stays 0, which reads as
     * success.
     */
    private int status;
    private String message;
    private String token;
    private String cnmaster;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getCnmaster() {
        return cnmaster;
    }
}
