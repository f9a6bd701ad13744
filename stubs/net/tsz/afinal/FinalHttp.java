/* Stand-in for afinal's FinalHttp (library not available): async GET/POST over HttpURLConnection,
   callbacks posted to the main looper. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private int timeout = 30000;
    private int retryCount = 5;
    private String charset = "UTF-8";

    public void configTimeout(int millis) {
        timeout = millis;
    }

    public void configRequestExecutionRetryCount(int count) {
        retryCount = count;
    }

    public void configCharset(String cs) {
        charset = cs == null ? "UTF-8" : cs;
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> cb) {
        if (params != null) {
            url += (url.contains("?") ? "&" : "?") + params.encode(charset);
        }
        send("GET", url, null, cb);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> cb) {
        // Sends the parameters as one URL-encoded form body, unlike afinal, which switches to a
        // multipart body when file parameters are present.
        send("POST", url, params == null ? "" : params.encode(charset), cb);
    }

    @SuppressWarnings("unchecked")
    private void send(final String method, final String url, final String body, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                cb.onStart();
            }
        });
        // Never reports progress, unlike afinal, whose callback can receive loading progress
        // during a transfer.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                IOException last = null;
                for (int i = 0; i <= retryCount; i++) {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            final int code = exchange(c, method, body);
                            final String text = read(code < 400 ? c.getInputStream() : c.getErrorStream());
                            final String status = c.getResponseMessage();
                            main.post(new Runnable() {
                                public void run() {
                                    if (code >= 200 && code < 300) {
                                        cb.onSuccess(text);
                                    } else {
                                        cb.onFailure(null, code, text.isEmpty() ? "HTTP " + code + " " + status : text);
                                    }
                                }
                            });
                            return;
                        } finally {
                            c.disconnect();
                        }
                    } catch (IOException e) {
                        last = e;
                    }
                }
                final IOException e = last;
                main.post(new Runnable() {
                    public void run() {
                        cb.onFailure(e, 0, e.toString());
                    }
                });
            }
        }, "FinalHttp " + method);
        worker.setDaemon(true);
        worker.start();
    }

    private int exchange(HttpURLConnection c, String method, String body) throws IOException {
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod(method);
        if (body != null) {
            byte[] bytes = body.getBytes(charset);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            c.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = c.getOutputStream();
            out.write(bytes);
            out.close();
        }
        return c.getResponseCode();
    }

    private String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString(charset);
    }
}
