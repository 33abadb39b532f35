/*
 * Holds request paths that are appended to a base URL from AppInfoUtil for user registration,
 * binding, unbinding, token fetch and server-list query.
 */
package com.ixraro.isdk.account.constant;

/**
 * Title: ISDK<br>
 * Description: URLConstants<br>
 */
public class URLConstants {
    /**
     * 注册用户.
     */
    public static String REGIST_USER = "/cyou/user/registerUser.json";

    /**
     * 绑定用户.
     */
    public static String BIND_USER = "/cyou/user/bindUser.json";

    public static String UNBIND_USER = "/cyou/user/unbindUser.json";

    public static String SWITCH_USER = "/cyou/user/getToken.json";

    public static String QUERY_SERVER = "/cyou/serverlist/query.json";

}
