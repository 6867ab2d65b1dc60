/*
 * Schedules one Runnable, mTick, on a main-looper Handler; each run compares
 * SystemClock.elapsedRealtime with mStopTimeInFuture and either ticks and reposts itself or
 * finishes. start, pause, resume and cancel only move the stop time, set the flags and post or
 * remove that Runnable; run is the shared step that sets a stop time and ticks at once.
 */
package eltetix.sub4subpro.videopromotion.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down like android.os.CountDownTimer that can also pause and resume where it was. It
 * ticks on the main thread.
 */
public abstract class CountDownTimer2 {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private long mPausedRemaining;
    private boolean mRunning, mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
            } else {
                onTick(millisLeft);
                // Waits the interval or what is left, if less; e.g. 2500 ms with a 1000 ms
                // interval ticks at 2500, 1500 and 500 left, then finishes.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts (or restarts) the full count. */
    public synchronized final CountDownTimer2 start() {
        // Removing a pending tick first keeps a restart from running two tick chains.
        cancel();
        run(mMillisInFuture);
        return this;
    }

    /** Stops the count and keeps the time left; nothing happens unless it is running. */
    public synchronized final void pause() {
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            // The time left is kept, e.g. 4000 ms stays 4000 ms however long the pause lasts.
            mPausedRemaining = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mRunning = false;
            mPaused = true;
        }
    }

    /** Goes on from where pause stopped; nothing happens unless it is paused. */
    public synchronized final void resume() {
        if (mPaused) {
            run(mPausedRemaining);
        }
    }

    public synchronized final void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mPaused = false;
    }

    private void run(long millis) {
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        mRunning = true;
        mPaused = false;
        mHandler.post(mTick);
    }
}
