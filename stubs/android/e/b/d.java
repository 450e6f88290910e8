// Stand-in for a file downloader listener that is never called here.
package e.b;

public interface d {
    void a();
}
