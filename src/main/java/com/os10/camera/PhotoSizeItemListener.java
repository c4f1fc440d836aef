/*
 * Handles a pick in the photo size dialog: it stores the picked position as the photo size index,
 * shows the matching megapixel label on the settings screen and closes the dialog.
 */
package com.os10.camera;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.os10.camera2.CameraSettings;
import com.os10.camera2.CameraUtils;

/**
 * Listener for photo size dialog items.
 * 
 */
class PhotoSizeItemListener implements AdapterView.OnItemClickListener {
    final SettingScreen screen;
    final Dialog dialog;

    PhotoSizeItemListener(SettingScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        CameraSettings.setPhotoSizeIndex(screen, position);
        // The position indexes megaPixelOptions directly, which holds only while the dialog's list
        // adapter is built from that same array.
        screen.photoSizeValue.setText(CameraUtils.megaPixelOptions[position]);
        dialog.dismiss();
    }
}
