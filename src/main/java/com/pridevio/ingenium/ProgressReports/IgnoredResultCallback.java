package com.pridevio.ingenium.ProgressReports;

import e.b.e_2;
import e.b.j;

/**
 * Empty handler with no effect. It exists only to fill its slot in the download chain.
 */
class IgnoredResultCallback implements e_2 {
    final DownloadClickListener listener;

    IgnoredResultCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(j progress) {
    }


}
