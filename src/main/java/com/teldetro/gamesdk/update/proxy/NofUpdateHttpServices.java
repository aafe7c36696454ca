/*
 * Each download() call starts a new thread that makes one GET request and streams the body into
 * dir/fileName. Size, progress, success and error are relayed back to the main looper. The size is
 * taken from Content-Length, so onGetFileSize can receive -1 when the server sends no length.
 */
package com.teldetro.gamesdk.update.proxy;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads with HttpURLConnection on a background thread; the callbacks run on the main thread,
 * with the bytes written so far as the progress.
 */
public class NofUpdateHttpServices implements INofUpdateHttpServices {
    /**
     * Built with the main looper explicitly, so download() can be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void download(final String url, final String dir, final String fileName, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 5 s to connect and 5 s for each read. A timeout throws and ends in
                    // onError.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status other than 200 is thrown as an exception. For example, a 404
                    // reaches onError as "java.lang.Exception: http 404".
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("http " + connection.getResponseCode());
                    }
                    // Returns -1 when the length is unknown or larger than Integer.MAX_VALUE.
                    final int size = connection.getContentLength();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetFileSize(size);
                        }
                    });
                    // An existing file with the same name is truncated. Both streams are closed
                    // even when a read or write throws, before onError is posted.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buffer = new byte[8192];
                        int len;
                        // Running byte count. For a 20000-byte body read in full 8192-byte chunks,
                        // progress goes 8192, 16384, 20000, but reads may return fewer bytes.
                        int total = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            total += len;
                            // Copied into a final local because the posted Runnable can run after
                            // total has grown further.
                            final int process = total;
                            // Each read posts one message, so a large file queues many progress
                            // updates on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProcess(process);
                                }
                            });
                        }
                    }
                    // Posted only after try-with-resources has closed the file, so the file is
                    // complete when onSuccess runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    // Bad URLs, timeouts, bad statuses and I/O errors all report e.toString(),
                    // which includes the exception class name. onSuccess is never posted after
                    // this.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
