// Stand-in for the file downloader's cancel listener (never called here).
package com.downloader;

public interface OnCancelListener {
}
