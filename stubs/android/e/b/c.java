// Stand-in for the file downloader's result listener: a(error) on failure, b() when the file is saved.
package e.b;

public interface c {
    void a(a error);

    void b();
}
