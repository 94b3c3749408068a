/*
 * Wraps a one-second CountDownTimer in a start flag so that repeated start and stop calls are
 * harmless and callbacks from a cancelled run are dropped. Each tick passes the remaining time and
 * a halfway marker to the listener, and the finish callback reaches it only once per run.
 */
package com.velvonex.plugin.floatmenu.floatwindow;

import android.os.CountDownTimer;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatSleepCountDown {

    private final int mTotalSeconds;

    private final CountDownTimer countDownTimer;
    /**
     * Set while a run is active; onTick ignores callbacks when it is clear.
     */
    private final AtomicBoolean isStart = new AtomicBoolean(false);
    private OnSleepListener mOnSleepListener;

    /**
     * Ticks arrive every second.
     */
    public FloatSleepCountDown(int totalSeconds) {
        mTotalSeconds = totalSeconds;
        // Multiplied as a long so a large second count cannot overflow int.
        countDownTimer = new CountDownTimer(totalSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isStart.get()) {
                    return;
                }

                if (mOnSleepListener != null) {
                    // The halfway marker uses integer division: 6 total seconds is halfway at 3
                    // seconds left, and 5 total seconds at 2.
                    mOnSleepListener.onTick(millisUntilFinished, millisUntilFinished / 1000 == mTotalSeconds / 2);
                }
            }

            @Override
            public void onFinish() {
                // Clears the flag before notifying, so a later start can begin a new run.
                if (!isStart.compareAndSet(true, false)) {
                    return;
                }

                if (mOnSleepListener != null) {
                    mOnSleepListener.onFinish();
                }
            }
        };
    }


    public void setOnSleepListener(OnSleepListener listener) {
        this.mOnSleepListener = listener;
    }

    public boolean isStart() {
        return isStart.get();
    }

    public void start() {
        // Calling start while a run is active does not restart it; use reset to restart the
        // countdown from the full length.
        if (isStart.compareAndSet(false, true)) {
            countDownTimer.start();
        }
    }

    public void stop() {
        if (isStart.compareAndSet(true, false)) {
            countDownTimer.cancel();
        }
    }

    public void reset() {
        stop();
        start();
    }

    public interface OnSleepListener {
        void onTick(long millisUntilFinished, boolean isHalfway);

        void onFinish();
    }
}
