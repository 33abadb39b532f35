package com.ixraro.isdk.pay.entiy;

/**
 * One item of the goods list that the pay server gives; Gson hands it to the game as it is.
 */
public class GoodsEntity {

    /**
     * Gson maps by field name, so these names must match the keys of the server's goods list.
     */
    private String goodsId;
    private String goodsRegistId;
    private String goodsName;
    private String goodsDesc;
    private String goodsPrice;
}
