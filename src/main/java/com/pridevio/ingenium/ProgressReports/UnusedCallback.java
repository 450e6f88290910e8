package com.pridevio.ingenium.ProgressReports;

/**
 * Has no methods of its own. It is only registered in the download chain and keeps the listener.
 */
class UnusedCallback implements e.b.b_2 {
    final DownloadClickListener listener;

    UnusedCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

}
