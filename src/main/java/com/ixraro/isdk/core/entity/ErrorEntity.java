package com.ixraro.isdk.core.entity;

/**
 * An error body from the game's servers; client_message is the text meant for the player.
 */
public class ErrorEntity {

    private int status;
    private String message;
    private String client_message;

    public String getClient_message() {
        // Falls back to the server's message when client_message is absent; null when both are.
        return client_message != null ? client_message : message;
    }
}
