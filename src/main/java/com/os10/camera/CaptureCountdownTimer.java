/*
 * Drives the photo countdown on the camera screen: each tick converts the remaining time to whole
 * seconds, swaps the timer icon to the matching numbered image and replays its animation. The tick
 * that reaches one second also tells the screen the countdown is over.
 */
package com.os10.camera;

import android.os.CountDownTimer;

import com.takingphoto.camera.R;

/**
 * A countdown timer for taking a photo.
 */
class CaptureCountdownTimer extends CountDownTimer {
    final CameraScreen screen;

    CaptureCountdownTimer(CameraScreen screen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onFinish() {
        screen.countDownTimer.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 3400 ms left gives 3 and shows t_3, while under 1000 ms
        // gives 0, which, like any value above 5, matches no case.
        int timeLeft = (int) (millisUntilFinished / 1000);

        switch (timeLeft) {
        case 1:
            screen.onCountdownFinished();
            screen.timerIcon.setImageResource(R.drawable.t_1);
            break;
        case 2:
            screen.timerIcon.setImageResource(R.drawable.t_2);
            break;
        case 3:
            screen.timerIcon.setImageResource(R.drawable.t_3);
            break;
        case 4:
            screen.timerIcon.setImageResource(R.drawable.t_4);
            break;
        case 5:
            screen.timerIcon.setImageResource(R.drawable.t_5);
            break;
        default:
        }

        // Runs on every tick, including ticks where no case changed the image.
        screen.animateTimerIcon(screen.timerIcon, 14);
    }
}
