package com.common.sdk.foundation;

import com.common.sdk.GameTestHost;
import com.common.sdk.framework.http.HttpCallBack;

/**
 * Test support: waits for results that real HTTP posts back to the main looper.
 */
final class Poll {

    private Poll() {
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
            GameTestHost.waitFor(this::done);
            return this;
        }
    }
}
