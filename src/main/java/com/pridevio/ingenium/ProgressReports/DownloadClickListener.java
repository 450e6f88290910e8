/*
 * Starts the download of one exam's report when its row image is tapped, showing a progress dialog
 * that DownloadCallback later dismisses on completion or error.
 */
package com.pridevio.ingenium.ProgressReports;

import android.app.ProgressDialog;
import android.view.View;

import com.pridevio.ingenium.R;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

class DownloadClickListener implements View.OnClickListener {
    final ProgressAdapter adapter;
    final int position;

    DownloadClickListener(ProgressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        ProgressDialog pd = new ProgressDialog(adapter.context);
        pd.setMessage("Downloading..");
        pd.show();

        PRDownloaderConfig downloadConfig = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        // The downloader is set up again on every tap, before each download is requested.
        PRDownloader.initialize(adapter.context, downloadConfig);
        // The directory and file name here must match the path DownloadCallback rebuilds in
        // onDownloadComplete, or it will open a file other than the one downloaded; start, pause,
        // cancel and progress events go to listeners that do nothing.
        PRDownloader.download(adapter.exams.get(position).getUrl(),
                adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices",
                adapter.exams.get(position).getFileName())
                .build()
                .setOnStartOrResumeListener(new NoOpStartCallback(this))
                .setOnPauseListener(new NoOpPauseCallback(this))
                .setOnCancelListener(new NoOpCancelCallback(this))
                .setOnProgressListener(new NoOpProgressCallback(this))
                .start(new DownloadCallback(this, pd));

    }
}
