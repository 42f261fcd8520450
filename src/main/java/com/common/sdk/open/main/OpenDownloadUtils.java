/*
 * Downloads files over HttpURLConnection with one thread per URL, tracks tasks by URL in a
 * concurrent map and posts every callback to the main thread. A call for a URL whose task is still
 * running only swaps in the new callback. A call after pause starts a new task that waits for the
 * paused thread and then requests the rest with a Range header, appending to the file. Finished or
 * failed tasks leave the map, while a paused one stays so the next call can resume it.
 */
package com.common.sdk.open.main;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载：每个地址一个后台线程，回调在主线程；可按地址暂停，再次下载同一地址时从已下载处继续
 */
public class OpenDownloadUtils {
    private static final int TIMEOUT = 15000;
    private static final long NOTIFY_INTERVAL = 500;

    private static OpenDownloadUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL; the stored task decides whether download swaps callbacks or starts a new
     * thread.
     */
    private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static synchronized OpenDownloadUtils getInstance() {
        if (instance == null) {
            instance = new OpenDownloadUtils();
        }
        return instance;
    }

    /**
     * @param filePath 保存路径
     * @param url      下载地址
     * @param callBack 回调（主线程）
     */
    public void download(String filePath, String url, OpenDownLoadCallBack callBack) {
        // A task that ended was already removed, so get returns null and a fresh download starts
        // from byte 0, overwriting the file.
        DownloadTask old = tasks.get(url);
        if (old != null && !old.paused) {
            //正在下载，改用新的回调
            old.callBack = callBack;
            return;
        }
        //暂停过的从已下载处继续
        DownloadTask task = new DownloadTask(filePath, url, callBack, old);
        tasks.put(url, task);
        task.thread = new Thread(task, "OpenDownload");
        task.thread.start();
    }

    public void pause(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            task.paused = true;
        }
    }

    private class DownloadTask implements Runnable {
        final String filePath;
        final String url;
        final DownloadTask previous;
        Thread thread;
        /**
         * volatile because download can replace the callback while the worker runs; each posted
         * Runnable reads it when it runs on the main thread.
         */
        volatile OpenDownLoadCallBack callBack;
        volatile boolean paused = false;

        DownloadTask(String filePath, String url, OpenDownLoadCallBack callBack, DownloadTask previous) {
            this.filePath = filePath;
            this.url = url;
            this.callBack = callBack;
            this.previous = previous;
        }

        @Override
        public void run() {
            postStart();
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                if (previous != null) {
                    //等暂停的线程写完再续传
                    previous.thread.join();
                }
                File file = new File(filePath);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Only a resumed task reuses the file's length as its offset; a fresh task starts
                // at 0 and later opens the file without append, truncating any old content.
                long current = previous != null && file.exists() ? file.length() : 0;

                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (current > 0) {
                    conn.setRequestProperty("Range", "bytes=" + current + "-");
                }
                int code = conn.getResponseCode();
                // 200 means the server ignored the Range header and is sending the whole file, so
                // the offset resets and the file is rewritten; 206 keeps appending; any other
                // status fails and removes this task.
                if (code == HttpURLConnection.HTTP_OK) {
                    current = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // Removing with the task as value drops the entry only if it still maps to
                    // this task, so a newer task for the same URL is kept.
                    tasks.remove(url, this);
                    postFail("http code " + code);
                    return;
                }
                long length = parseLength(conn.getHeaderField("Content-Length"));
                // Content-Length of a 206 reply counts only the remaining bytes, so the offset is
                // added back: with 4000 bytes on disk and Content-Length 6000, total is 10000; a
                // missing length gives -1.
                long total = length < 0 ? -1 : current + length;

                in = conn.getInputStream();
                out = new FileOutputStream(file, current > 0);
                byte[] buffer = new byte[8192];
                int len;
                long lastTime = System.currentTimeMillis();
                long lastSize = current;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    // The pause check follows the write, so the chunk already read is on disk and
                    // the file length matches the bytes received; returning here skips removal,
                    // leaving the task in the map as paused.
                    if (paused) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= NOTIFY_INTERVAL) {
                        // Bytes per second since the last report: 262144 bytes over 512 ms gives
                        // 512000; reports come at most once per 500 ms.
                        long speed = (current - lastSize) * 1000 / (now - lastTime);
                        postLoading(current, total, speed);
                        lastTime = now;
                        lastSize = current;
                    }
                }
                out.flush();
                tasks.remove(url, this);
                // With a known total, a stream that ended early is reported as a failure rather
                // than a success, and the partial file stays on disk.
                if (total > 0 && current < total) {
                    postFail("incomplete " + current + "/" + total);
                    return;
                }
                // When the total was unknown, the final report uses the downloaded size as the
                // total, so progress ends at 100.
                postLoading(current, total > 0 ? total : current, 0);
                postSuccess(file);
            } catch (Exception e) {
                e.printStackTrace();
                if (!paused) {
                    tasks.remove(url, this);
                    postFail(e.toString());
                }
            } finally {
                close(out);
                close(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void postStart() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }

        private void postLoading(final long current, final long total, final long speed) {
            // Progress is a percentage: 2500 of 10000 bytes gives 25.0; an unknown total reports
            // 0.
            final float progress = total > 0 ? current * 100f / total : 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(current, total, speed, progress);
                }
            });
        }

        private void postSuccess(final File file) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(file);
                }
            });
        }

        private void postFail(final String error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFail(error);
                }
            });
        }
    }

    private static long parseLength(String value) {
        try {
            // A missing header passes null, which parseLong rejects, so both missing and malformed
            // lengths become -1.
            return Long.parseLong(value);
        } catch (Exception e) {
            return -1;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OpenDownLoadCallBack {
        void onStart();

        void onLoading(long current, long total, long speed, float progress);

        void onSuccess(File file);

        void onFail(String error);
    }
}
