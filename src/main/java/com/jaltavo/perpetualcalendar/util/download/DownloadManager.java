/*
 * Downloads a URL into a file on OkHttp's background thread and reports the outcome to a
 * DownloadListener by posting to the main looper. download posts onStart, builds the request and
 * enqueues it. A successful response goes to save, which streams the body into a sibling ".tmp"
 * file, removes any existing target and renames the temp file into place. Every listener call goes
 * through the same main-looper Handler queue, so onStart runs before the later onSuccess or
 * onFailure, including when a malformed URL fails before any call is made.
 */
package com.jaltavo.perpetualcalendar.util.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file with OkHttp. The body goes to "&lt;file&gt;.tmp" first and is renamed
 * to the file only when complete, so an interrupted download never leaves a partial file under
 * the final name.
 */
public class DownloadManager {

    /**
     * One client is shared by all downloads; the read timeout limits each wait for data, not the
     * whole transfer.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static void download(String url, final File file, final DownloadListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse;
            // it is reported through onFailure and no call is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(listener, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 404", so it takes the
                    // same failure path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // save does blocking I/O here on OkHttp's callback thread; only the listener
                    // calls are moved to the main thread.
                    save(response.body(), file);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (IOException e) {
                    fail(listener, e);
                } finally {
                    // Closing the response in finally releases the connection on success and on
                    // every caught failure.
                    response.close();
                }
            }
        });
    }

    private static void save(ResponseBody body, File file) throws IOException {
        File dir = file.getParentFile();
        // mkdirs returning false with the directory still missing means the file cannot be
        // written, so the download fails before the temp file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The temp file sits beside the target, so the final renameTo stays within the same
        // directory.
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read or write error closes and deletes the partial temp file, then rethrows so
            // download reports it.
            out.close();
            tmp.delete();
            throw e;
        }
        out.close();
        // An existing target is deleted first because File.renameTo's handling of an existing
        // destination depends on the platform.
        if (file.exists() && !file.delete()) {
            tmp.delete();
            throw new IOException("cannot replace " + file);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot rename to " + file);
        }
    }

    private static void onMain(Runnable runnable) {
        // Posting instead of calling inline keeps every callback on the main thread and in the
        // order it was posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void fail(final DownloadListener listener, final Exception e) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }
}
