// Stand-in for the file downloader's progress value (no progress is reported here).
package com.downloader;

public class Progress {
}
