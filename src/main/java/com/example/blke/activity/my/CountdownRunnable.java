/*
 * One tick of the verification-code countdown on ObtainCodeActivity.
 */
package com.example.blke.activity.my;

/**
 * 倒计时的一秒：剩余秒数减一并显示，再排下一秒（到 0 时 startCountdown 换成重新发送）。
 */
class CountdownRunnable implements Runnable {
    private ObtainCodeActivity activity;

    CountdownRunnable(ObtainCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Decrements before display, so starting from 60 the first tick shows (59s);
        // startCountdown then decides what happens next.
        activity.countdownSeconds--;
        activity.tipView.setText("(" + activity.countdownSeconds + "s)");
        activity.startCountdown();
    }
}
