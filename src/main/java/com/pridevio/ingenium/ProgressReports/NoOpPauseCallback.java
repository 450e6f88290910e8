/*
 * Pause listener for an exam download; onPause does nothing, so a pause changes nothing on screen.
 */
package com.pridevio.ingenium.ProgressReports;

import com.downloader.OnPauseListener;

class NoOpPauseCallback implements OnPauseListener {
    final DownloadClickListener listener;

    NoOpPauseCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
    }


}
