package com.common.sdk.foundation;

import com.common.sdk.framework.http.HttpCallBack;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Test support: waits for results that real HTTP posts back to the main looper.
 */
final class Poll {

    private Poll() {
    }

    /** Idles the main looper until done (at most ~10 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Records what an HttpCallBack got and on which thread. */
    static class Result implements HttpCallBack {
        volatile String body;
        volatile int code;
        volatile String msg;
        volatile Thread thread;

        @Override
        public void onSuccess(String content) {
            body = content;
            thread = Thread.currentThread();
        }

        @Override
        public void onFail(int code, String errorMsg) {
            this.code = code;
            msg = errorMsg;
            thread = Thread.currentThread();
        }

        boolean done() {
            return thread != null;
        }

        Result await() throws InterruptedException {
            until(this::done);
            return this;
        }
    }
}
