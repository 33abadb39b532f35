package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in, game requests, share, Graph API): the real service
 * cannot be reached here. A Graph API answer.
 */
public class GraphResponse {

    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
