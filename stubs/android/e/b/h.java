// Stand-in for the file downloader's configuration: f() starts it, b(flag) sets an option that
// changes nothing here, a() builds it (here the configuration itself).
package e.b;

public class h {
    public static h f() {
        return new h();
    }

    public h b(boolean enabled) {
        return this;
    }

    public h a() {
        return this;
    }
}
