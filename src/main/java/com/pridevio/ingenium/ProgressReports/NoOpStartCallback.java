package com.pridevio.ingenium.ProgressReports;

import e.b.f;

/**
 * Empty handler registered first in the download chain. It keeps the listener but never uses it.
 */
class NoOpStartCallback implements f {
    final DownloadClickListener listener;

    NoOpStartCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
    }


}
