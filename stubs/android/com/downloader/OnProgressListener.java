// Stand-in for the file downloader's progress listener (never called here).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
