package com.pridevio.ingenium.listeners;

/**
 * Receives what a JsonPostTask got back: the response body, or "" when the request failed.
 */
public interface ResponseListener {
    void onResponse(String response);
}
