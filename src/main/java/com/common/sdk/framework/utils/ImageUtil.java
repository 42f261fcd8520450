/*
 * Downloads images by URL on a fixed three-thread pool and delivers each result on the main thread
 * through ImageCallback. A lazily created singleton holds the pool and a main-looper Handler. The
 * static loadImage wraps it to put the bitmap into an ImageView. Any failure ends in onFail with
 * the URL and is never thrown to the caller.
 */
package com.common.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：子线程下载，主线程回调
 */
public class ImageUtil {

    /**
     * volatile so a thread that reads a non-null value in the unlocked check sees a fully
     * constructed instance.
     */
    private static volatile ImageUtil instance = null;

    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so callbacks run there whichever thread called loadImage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void onSuccess(Bitmap pBitmap, String pImageUrl);

        void onFail(String pUrl);
    }

    private ImageUtil() {
    }

    public static ImageUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageUtil.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ImageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片并显示到 imageView，失败时保留原图；imageView 还没建好（null）时不显示
     */
    public static void loadImage(Context context, final ImageView imageView, String url) {
        getInstance(context).loadImage(url, new ImageCallback() {
            @Override
            public void onSuccess(Bitmap pBitmap, String pImageUrl) {
                if (imageView != null) {
                    imageView.setImageBitmap(pBitmap);
                }
            }

            @Override
            public void onFail(String pUrl) {
            }
        });
    }

    /**
     * Returns at once. The download runs on the pool, and its outcome is then posted to the main
     * thread as onSuccess or onFail.
     */
    public void loadImage(final String url, final ImageCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap covers a non-200 status, any exception and data that
                        // BitmapFactory cannot decode.
                        if (bitmap != null) {
                            callback.onSuccess(bitmap, url);
                        } else {
                            callback.onFail(url);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds, so a stalled server costs at
            // most about 20 seconds per image.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            // Any status other than 200, such as 204 or 404, yields null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path once a connection object exists, including early returns and
            // exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
