// Stand-in for the file downloader's pause listener (never called here).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
