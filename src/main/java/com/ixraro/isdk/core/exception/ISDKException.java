package com.ixraro.isdk.core.exception;

import com.google.gson.JsonObject;

/**
 * An SDK error: its code and message. toString is what the game receives.
 */
public class ISDKException extends Exception {

    private final int errCode;

    public ISDKException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("code", errCode);
        json.addProperty("message", getMessage());
        return json.toString();
    }
}
