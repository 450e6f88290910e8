// Stand-in for the file downloader's configuration: newBuilder() starts it, setDatabaseEnabled(flag)
// sets an option that changes nothing here, build() builds it (here the configuration itself).
package com.downloader;

public class PRDownloaderConfig {
    public static PRDownloaderConfig newBuilder() {
        return new PRDownloaderConfig();
    }

    public PRDownloaderConfig setDatabaseEnabled(boolean enabled) {
        return this;
    }

    public PRDownloaderConfig build() {
        return this;
    }
}
