package com.pridevio.ingenium.ProgressReports;

import e.b.d;

/**
 * Empty handler registered in the download chain. It keeps the listener but never uses it.
 */
class NoOpCallback implements d {
    final DownloadClickListener listener;

    NoOpCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
    }


}
