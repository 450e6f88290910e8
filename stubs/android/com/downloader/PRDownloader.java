// Stand-in for the file downloader: initialize(ctx, config) sets it up (nothing to do here);
// download(url, dir, fileName) gives the request's builder, here the request itself.
package com.downloader;

import android.content.Context;

public class PRDownloader {
    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequest download(String url, String dir, String fileName) {
        return new DownloadRequest(url, dir, fileName);
    }
}
