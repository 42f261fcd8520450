package com.common.sdk.framework.web.webview;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.sdk.open.utils.StringDecoder;

public class WebViewScheduler {
    private static Handler handler;
    private static HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""));

    static {
        initHandler();
    }

    public static void initHandler() {
        synchronized (handlerThread) {
            handlerThread.start();
            try {
                handlerThread.wait();
                handler = new Handler(handlerThread.getLooper());
            } catch (InterruptedException e) { }
        }
    }

    public static void postDelayed(Runnable runnable, long delayed) {
        if(handler != null) {
            handler.postDelayed(runnable, delayed);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if(handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
