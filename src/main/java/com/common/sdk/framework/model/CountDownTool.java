/*
 * Counts down a whole number of seconds on an Android CountDownTimer and reports the start, each
 * one-second tick and the end to an optional CountDownFeedBack. start builds a fresh timer on
 * every call. stop cancels it and fires onEnd itself, because a cancelled CountDownTimer does not
 * call onFinish.
 */
package com.common.sdk.framework.model;

import android.os.CountDownTimer;

public class CountDownTool {
    private int duration;
    private CountDownFeedBack feedBack;
    private TickTimer timer;

    public CountDownTool(int duration) {
        this.duration = duration;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }

        if (feedBack != null) {
            feedBack.onEnd();
        }
    }

    public void start() {
        if (feedBack != null) {
            feedBack.onStart();
        }
        // duration is in seconds, so 60 gives 60000 ms with a tick every 1000 ms. The field holds
        // only the newest timer, so stop cancels only that one.
        timer = new TickTimer(duration * 1000, 1000);
        timer.start();
    }

    public void setFeedBack(CountDownFeedBack feedBack) {
        this.feedBack = feedBack;
    }

    class TickTimer extends CountDownTimer {

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            if (feedBack != null) {
                feedBack.onEnd();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (feedBack != null) {
                // Reports whole seconds left, truncated: 4999 ms becomes 4.
                feedBack.onTick((int) (millisUntilFinished) / 1000);
            }
        }
    }

    public interface CountDownFeedBack {
        void onTick(int countDown);

        void onStart();

        void onEnd();
    }
}
