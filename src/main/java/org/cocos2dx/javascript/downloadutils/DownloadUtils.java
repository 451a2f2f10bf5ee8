/*
 * One shared downloader. Callers set a folder with initDownload and a listener with setListener,
 * then call startDownload. That streams the URL's body into a file in the folder and reports to
 * the listener from the worker thread. downloadFile points at the last file that finished.
 */
package org.cocos2dx.javascript.downloadutils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file at a time into the folder given to initDownload, on a background thread;
 * the listener hears of the start, the progress in percent and the finish (or stop on failure)
 * on that thread.
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    /**
     * Created lazily under the class lock; every caller shares its dir, listener and downloadFile.
     */
    private static DownloadUtils instance;

    /**
     * Assigned on the worker thread only after a download completes, so during a download or after
     * a failure it still holds the previous file.
     */
    public File downloadFile;
    private File dir;
    private DownloadListener listener;

    public static synchronized DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    /**
     * The folder path under the app's external files folder, made if missing.
     */
    public static File createDownloadVideoFiles(Context context, String path) {
        File file = new File(context.getExternalFilesDir(null), path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void initDownload(File file) {
        this.dir = file;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload(final String url) {
        // The listener is read once, at call time, so it gets every event of this download even if
        // setListener runs again; dir is only read when the thread runs.
        final DownloadListener listener = this.listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String name = Uri.parse(url).getLastPathSegment();
                    // The name is the URL's last path segment, so ".../v/clip.mp4" gives clip.mp4.
                    // With no segment the name is "download". An existing file of that name is
                    // overwritten.
                    File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong();
                    listener.startDownload();
                    long done = 0;
                    long percent = -1;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Progress fires only when the whole percent changes. With total 400,
                            // 6 bytes gives 1 and 7 bytes also gives 1, so no second call. An
                            // unknown length of -1 reports no progress.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = done * 100 / total;
                                listener.downloadProgress(percent);
                            }
                        }
                    }
                    downloadFile = file;
                    listener.finishDownload();
                } catch (Exception e) {
                    Log.d(TAG, "download failed: " + url, e);
                    listener.stopDownload();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
