/*
 * Checked exception raised by HttpApi, carrying the underlying IOException or JSONException as its
 * cause and naming the server path in its message.
 */
package com.dalvorio.http;

/**
 * A call to the game server failed: no connection, an error status or an answer that is not
 * the expected JSON.
 */
public class HttpRequestException extends Exception {

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
