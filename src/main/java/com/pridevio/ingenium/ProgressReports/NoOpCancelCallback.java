/*
 * Cancel listener for an exam download that only keeps the click listener which registered it.
 */
package com.pridevio.ingenium.ProgressReports;

import com.downloader.OnCancelListener;

class NoOpCancelCallback implements OnCancelListener {
    final DownloadClickListener listener;

    NoOpCancelCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

}
