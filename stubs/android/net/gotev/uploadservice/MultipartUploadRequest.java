// Stand-in for the multipart uploader: new MultipartUploadRequest(ctx, uploadId, url),
// addFileToUpload(path, field) adds a file, addParameter(name, value) a parameter,
// setMaxRetries(retries) the retries after a failed try; startUpload() POSTs them as
// multipart/form-data on the calling thread (the caller runs it in the background) and returns
// the upload id, or throws the last failure when every try failed.
package net.gotev.uploadservice;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {
    private final String uploadId;
    private final String url;
    private final List<String[]> files = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();
    private int retries;

    /**
     * The context is ignored here, while the library uses it to run the upload in its own
     * background service.
     */
    public MultipartUploadRequest(Context context, String uploadId, String url) {
        this.uploadId = uploadId;
        this.url = url;
    }

    public MultipartUploadRequest addFileToUpload(String path, String field) {
        files.add(new String[]{path, field});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        params.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int retries) {
        this.retries = retries;
        return this;
    }

    /**
     * The upload runs and blocks right here, with no wait between tries. The library's startUpload
     * queues the upload and returns the id at once.
     */
    public String startUpload() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                post();
                return uploadId;
            } catch (IOException ex) {
                if (attempt >= retries) throw ex;
            }
        }
    }

    private void post() throws IOException {
        String boundary = "----" + uploadId;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (String[] param : params) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0]
                            + "\"\r\n\r\n" + param[1] + "\r\n").getBytes("UTF-8"));
                }
                for (String[] file : files) {
                    File source = new File(file[0]);
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[1]
                            + "\"; filename=\"" + source.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(source)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) throw new IOException("Upload failed: HTTP " + status);
        } finally {
            connection.disconnect();
        }
    }
}
