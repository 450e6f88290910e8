// Stand-in for the file downloader's result listener: onError(error) on failure,
// onDownloadComplete() when the file is saved.
package com.downloader;

public interface OnDownloadListener {
    void onError(Error error);

    void onDownloadComplete();
}
