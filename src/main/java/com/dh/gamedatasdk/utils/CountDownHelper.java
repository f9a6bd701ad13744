/*
 * Wraps an Android CountDownTimer with a validity flag and a three-value state. start moves to
 * runningState and starts the timer. When the timer finishes, the state moves to overState and the
 * listener's onFinish is called. cancel returns the state to normalState. The timer is built once
 * in the constructor from the total time and the tick interval in milliseconds, and ticks are
 * ignored.
 */
package com.dh.gamedatasdk.utils;

import android.os.CountDownTimer;

/**
 * 计时工具类
 */

public class CountDownHelper {

    private Callback listener;
    /**
     * start does nothing until setValid(true) is called.
     */
    private boolean valid = false;
    private CountState state = CountState.normalState;
    private InnerTimer timer;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        this.timer = new InnerTimer(millisInFuture, countDownInterval);
    }

    private boolean isValid() {
        return valid;
    }

    public final void setValid(boolean isValid) {
        this.valid = isValid;
    }

    private boolean canStart() {
        boolean result = false;

        // True only when valid and not running, that is, in normalState or overState.
        if (this.valid
                && (this.state == CountState.normalState || this.state == CountState.overState)) {
            result = true;
        }

        return result;
    }

    private Callback getListener() {
        return listener;
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    public final void start() {
        // Only the valid flag gates starting; the current state is not checked here.
        if (this.timer != null && this.valid) {
            this.state = CountState.runningState;
            this.timer.start();
        }
    }

    private void cancelIfIdle() {
        // Stops only when not in runningState, so a running countdown is left alone.
        if (this.timer != null && this.state != CountState.runningState) {
            this.state = CountState.normalState;
            this.timer.cancel();
        }
    }

    public final void cancel(boolean force) {
        if (this.timer != null) {
            // Resets to normalState from any state before stopping the timer.
            this.state = CountState.normalState;
            this.timer.cancel();
        }
    }

    public enum CountState {
        normalState("normal waitting running"), runningState(
                "running in time"), overState("is over running,waitting running");

        private String description;

        private CountState(String describe) {
            this.description = describe;
        }

        private String getDescription() {
            return this.description;
        }
    }

    public interface Callback {
        void onStart();

        void onFinish();
    }

    private final class InnerTimer extends CountDownTimer {
        public InnerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            // Set before notifying, so when the listener runs, canStart already sees a startable
            // state.
            CountDownHelper.this.state = CountState.overState;

            if (CountDownHelper.this.listener != null) {
                CountDownHelper.this.listener.onFinish();
            }
        }
    }
}
