package com.ixraro.isdk.pay.constant;

/**
 * The pay server's paths; its host is the manifest's meta-data isdk.url_pay.
 */
public class PayURLConstants {

    /**
     * Each path is appended to isdk.url_pay, e.g. the host plus /cyou/pay/order.json.
     */
    public static String GOODS_LIST = "/cyou/pay/goodsList.json";

    public static String PAY_ORDER = "/cyou/pay/order.json";

    public static String DELIVER = "/cyou/pay/deliver.json";
}
