package com.os10.camera;

import android.content.DialogInterface;

import com.os10.camera2.CameraSettings;

/**
 * Dismisses the dialog, stores the flag, closes the camera screen and opens the store page.
 * 
 */
class SaveAndExitDialogListener implements DialogInterface.OnClickListener {
    final CameraScreen screen;

    SaveAndExitDialogListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The rated flag is stored before leaving. openStorePage runs after finish, which the
        // finishing activity still allows.
        CameraSettings.setRated(screen, true);
        screen.finish();
        screen.openStorePage();
    }
}
