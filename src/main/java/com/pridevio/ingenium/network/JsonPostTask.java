/*
 * Runs one JSON POST off the UI thread. doInBackground writes the body as UTF-8 JSON, reads the
 * whole reply into memory and returns it as text, and onPostExecute passes that string to the
 * listener on the UI thread. Any exception and any status of 400 or more both end in "", so the
 * listener cannot tell them from a successful empty body.
 */
package com.pridevio.ingenium.network;

import android.content.Context;
import android.os.AsyncTask;

import com.pridevio.ingenium.listeners.ResponseListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the body as JSON to the url and hands the response body to the listener on the UI
 * thread, or "" when the server can't be reached or answers an HTTP error.
 */
public class JsonPostTask extends AsyncTask<Void, Void, String> {
    private final JSONObject body;
    private final String url;
    private final ResponseListener listener;

    public JsonPostTask(Context context, JSONObject body, String url, ResponseListener listener) {
        this.body = body;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Must be set before getOutputStream so that the connection sends a request body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getResponseCode sends the request and waits for the status; error bodies are never
            // read.
            if (connection.getResponseCode() >= 400) {
                return "";
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    response.write(buffer, 0, n);
                }
            }
            // Decodes all the collected bytes at once, so multi-byte characters split across
            // chunks stay intact.
            return response.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        listener.onResponse(response);
    }
}
