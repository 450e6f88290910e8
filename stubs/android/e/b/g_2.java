// Stand-in for the file downloader: c(ctx, config) sets it up; b(url, dir, fileName).a() is the
// request (here g_2 itself), F sets its start listener, D/C/E take listeners never called here,
// and K(listener) starts it: the URL is fetched over HTTP into dir/fileName on a background
// thread, then the listener's b() (or a(error)) runs on the UI thread.
package e.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class g_2 {
    private final String url;
    private final String dir;
    private final String fileName;
    private f startListener;

    private g_2(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public static void c(Context context, h config) {
    }

    public static g_2 b(String url, String dir, String fileName) {
        return new g_2(url, dir, fileName);
    }

    public g_2 a() {
        return this;
    }

    public g_2 F(f listener) {
        startListener = listener;
        return this;
    }

    public g_2 D(d listener) {
        return this;
    }

    public g_2 C(b_2 listener) {
        return this;
    }

    public g_2 E(e_2 listener) {
        return this;
    }

    public void K(final c listener) {
        if (startListener != null) {
            startListener.a();
        }
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                File folder = new File(dir);
                folder.mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                ui.post(listener::b);
            } catch (Exception ex) {
                ui.post(() -> listener.a(new a(ex)));
            }
        }).start();
    }
}
