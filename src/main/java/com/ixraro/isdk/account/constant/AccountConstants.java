package com.ixraro.isdk.account.constant;

/**
 * Bundle keys of the account calls.
 */
public class AccountConstants {

    public static final String ACCOUNT_UID = "user_id";

    /**
     * Also the account server's parameter name for the platform account id.
     */
    public static final String ACCOUNT_OID = "open_oid";
}
