/*
 * Holds a request id and friend ids, serialized by Gson as {"requestId":..,"friendsIdList":[..]}.
 * The list is kept as given, not copied, so later changes to it show up in the JSON.
 */
package com.ixraro.isdk.account.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * A sent Facebook game request: its id and the invited friends.
 */
public class FacebookInviteEntity {

    private final String requestId;
    private final List<String> friendsIdList;

    public FacebookInviteEntity(String requestId, List<String> friendsIdList) {
        this.requestId = requestId;
        this.friendsIdList = friendsIdList;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<String> getFriendsIdList() {
        return friendsIdList;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
