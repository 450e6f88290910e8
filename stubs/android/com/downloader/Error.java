// Stand-in for the file downloader's error: the cause of a failed download.
package com.downloader;

public class Error {
    private final Exception cause;

    Error(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "download failed: " + cause;
    }
}
