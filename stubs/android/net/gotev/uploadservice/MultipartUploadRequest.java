/*
 * Stand-in for net.gotev.uploadservice (not served by Maven Central): the members the upload
 * screen calls. startUpload sends one real multipart/form-data POST on a background thread, tries
 * again up to the set number of retries, and reports to the delegate on the main thread. When the
 * system property portal.url is set, it replaces the scheme and host of the server address, as in
 * the app's RequestQueues.
 */
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final Map<String, String> files = new LinkedHashMap<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private UploadStatusDelegate delegate;
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        String portal = System.getProperty("portal.url");
        this.serverUrl = portal != null && serverUrl.startsWith("https://")
                ? portal + serverUrl.substring(serverUrl.indexOf('/', 8)) : serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.put(parameterName, path);
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.put(name, value);
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public String startUpload() {
        final Handler main = new Handler(Looper.getMainLooper());
        final UploadInfo info = new UploadInfo(uploadId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    try {
                        final ServerResponse response = send();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) delegate.onCompleted(context, info, response);
                            }
                        });
                        return;
                    } catch (final IOException e) {
                        if (attempt >= maxRetries) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (delegate != null) delegate.onError(context, info, e);
                                }
                            });
                            return;
                        }
                    }
                }
            }
        }).start();
        return uploadId;
    }

    private ServerResponse send() throws IOException {
        String boundary = "----" + uploadId;
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + parameter.getKey() + "\"\r\n\r\n" + parameter.getValue() + "\r\n");
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                File f = new File(file.getValue());
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(Files.readAllBytes(f.toPath()));
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) throw new IOException("Upload failed with HTTP " + code);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return new ServerResponse(code, body.toString("UTF-8"));
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
