package com.pridevio.ingenium.ProgressReports;

import android.app.ProgressDialog;
import android.view.View;

import com.pridevio.ingenium.R;

import e.b.g_2;
import e.b.h;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles a tap on one row. It shows a progress dialog and downloads the entry's URL into the
 * external cache under app_name/Invoices, using the entry's file name. DownloadCallback later
 * opens the file.
 */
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

        Date date = new Date();
        String dt = new SimpleDateFormat("yyMMddhhmmssMs").format(date);
        h downloadConfig = h.f()
                .b(true)
                .a();
        g_2.c(adapter.context, downloadConfig);
        // This folder and file name must match the path that DownloadCallback rebuilds to open the
        // file.
        g_2.b(adapter.exams.get(position).getUrl(),
                adapter.context.getExternalCacheDir() + "/" + adapter.context.getString(R.string.app_name) + "/Invoices",
                adapter.exams.get(position).getFileName())
                .a()
                .F(new NoOpStartCallback(this))
                .D(new NoOpCallback(this))
                .C(new UnusedCallback(this))
                .E(new IgnoredResultCallback(this))
                .K(new DownloadCallback(this, pd));

    }
}
