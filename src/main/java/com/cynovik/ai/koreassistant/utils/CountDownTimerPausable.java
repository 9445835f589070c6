package com.cynovik.ai.koreassistant.utils;

import android.os.CountDownTimer;

/**
 * A count down that can pause and go on from where it stopped. It counts millisInFuture down
 * from the point startMillis into it, ticking every countDownInterval.
 */
public abstract class CountDownTimerPausable {
    private final long countDownInterval;
    private long millisRemaining;
    private CountDownTimer timer;

    public CountDownTimerPausable(long millisInFuture, long countDownInterval, long startMillis) {
        this.countDownInterval = countDownInterval;
        this.millisRemaining = Math.max(0, millisInFuture - startMillis);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts, or goes on after a pause; a running timer is left as it is.
     */
    public void start() {
        if (timer != null)
            return;
        timer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisRemaining = millisUntilFinished;
                CountDownTimerPausable.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                millisRemaining = 0;
                timer = null;
                CountDownTimerPausable.this.onFinish();
            }
        }.start();
    }

    public void pause() {
        cancel();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
