/*
 * Holds one purchase as plain strings for GooglePayHelper. getPayOrder turns the whole object into
 * JSON with Gson, so each field name becomes a key of the order request, and launchPurchaseFlow
 * takes the store sku from goodsRegistId.
 */
package com.ixraro.isdk.pay.entiy;

/**
 * One purchase: who buys, which goods, and the price the game gives.
 */
public class PayEntity {

    /**
     * Sent under the key "uId", the field's name, because Gson uses field names rather than the
     * accessor names.
     */
    private String uId;
    private String groupId;
    private String roleId;
    private String roleName;
    private String pushInfo;
    private String mediaChannelId;
    /**
     * The pay server's id for the goods, sent with the order.
     */
    private String goodsId;
    /**
     * The product id the store knows; launchPurchaseFlow passes it to getBuyIntent as the sku.
     */
    private String goodsRegistId;
    private String goodsName;
    private String goodsDesc;
    /**
     * Kept as the text the game gives and sent unchanged; nothing here checks that it is a number.
     */
    private String goodsPrice;
    /**
     * The quantity, also text, sent unchanged in the order request.
     */
    private String goodsNum;

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getMediaChannelId() {
        return mediaChannelId;
    }

    public void setMediaChannelId(String mediaChannelId) {
        this.mediaChannelId = mediaChannelId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsRegistId() {
        return goodsRegistId;
    }

    public void setGoodsRegistId(String goodsRegistId) {
        this.goodsRegistId = goodsRegistId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }
}
