/*
 * Start-or-resume listener for an exam download; onStartOrResume does nothing, so the only sign of
 * a start is the dialog already shown.
 */
package com.pridevio.ingenium.ProgressReports;

import com.downloader.OnStartOrResumeListener;

class NoOpStartCallback implements OnStartOrResumeListener {
    final DownloadClickListener listener;

    NoOpStartCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartOrResume() {
    }


}
