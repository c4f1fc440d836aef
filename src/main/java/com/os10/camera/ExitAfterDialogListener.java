/*
 * Dialog button handler that closes the dialog and then finishes the camera screen activity.
 */
package com.os10.camera;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and closes the camera screen.
 * 
 */
class ExitAfterDialogListener implements DialogInterface.OnClickListener {
    final CameraScreen screen;

    ExitAfterDialogListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity finishes, so it is not still showing when
        // its window goes away.
        dialog.dismiss();
        screen.finish();
    }
}
