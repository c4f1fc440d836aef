/*
 * Click handler for the cancel button of the photo size dialog; it closes the dialog it was built
 * with and changes no setting.
 */
package com.os10.camera;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for cancel button in photo size dialog.
 * 
 */
class DismissDialogListener implements View.OnClickListener {
    final SettingScreen screen;
    final Dialog dialog;

    DismissDialogListener(SettingScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
