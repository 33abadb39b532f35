package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * A Graph API answer.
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
