// Stand-in for the file downloader's start listener: onStartOrResume() when the download starts.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
