// Stand-in for the file downloader's error: the cause of a failed download.
package e.b;

public class a {
    private final Exception cause;

    a(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "download failed: " + cause;
    }
}
