/*
 * Progress listener for an exam download; onProgress ignores every update, so the dialog keeps its
 * fixed message and shows no percentage.
 */
package com.pridevio.ingenium.ProgressReports;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

class NoOpProgressCallback implements OnProgressListener {
    final DownloadClickListener listener;

    NoOpProgressCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(Progress progress) {
    }


}
