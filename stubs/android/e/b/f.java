// Stand-in for the file downloader's start listener: a() when the download starts.
package e.b;

public interface f {
    void a();
}
