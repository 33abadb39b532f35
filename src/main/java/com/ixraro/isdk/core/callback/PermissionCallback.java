package com.ixraro.isdk.core.callback;

/**
 * The result of a runtime permission request.
 */
public interface PermissionCallback {

    /**
     * Called when the permission is granted; error when it is refused.
     */
    void success();

    void error();
}
