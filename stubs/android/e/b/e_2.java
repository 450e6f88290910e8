// Stand-in for the file downloader's progress listener (never called here).
package e.b;

public interface e_2 {
    void a(j progress);
}
