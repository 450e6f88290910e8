package com.pridevio.ingenium.ProgressReports;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pridevio.ingenium.R;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;

/**
 * Last callback in the download chain. onError() logs the error, dismisses the dialog and says the
 * download failed. onDownloadComplete() dismisses the dialog and opens the downloaded file.
 */
class DownloadCallback implements OnDownloadListener {
    final DownloadClickListener listener;
    final ProgressDialog dialog;

    DownloadCallback(DownloadClickListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onError(Error error) {
        Log.e("error", error.toString());
        dialog.dismiss();
        Toast.makeText(listener.adapter.context, "Download failed. Please Try Again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadComplete() {
        // The path must match the target passed to the download in DownloadClickListener.
        File file = new File(listener.adapter.context.getExternalCacheDir() + "/" + listener.adapter.context.getString(R.string.app_name) + "/Invoices",
                listener.adapter.exams.get(listener.position).getFileName());
        dialog.dismiss();
        listener.adapter.openFile(file);
    }
}
