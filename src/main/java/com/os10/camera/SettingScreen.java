/*
 * Settings activity for the camera. onCreate binds the views, copies the stored touch-to-shoot,
 * sound and location flags onto their switches, then attaches listeners that write each change
 * back to CameraSettings. The photo size row opens a bottom dialog whose list and cancel button
 * share that dialog and close it, and the label under the row is read from the stored index. The
 * rate row opens the app's store page, and the back button or back key closes the screen with a
 * slide transition.
 */
package com.os10.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.os10.adapter.PhotoSizeAdapter;
import com.os10.camera2.CameraSettings;
import com.os10.camera2.CameraUtils;
import com.takingphoto.camera.R;

public class SettingScreen extends Activity implements View.OnClickListener {
    /**
     * Back button.
     */
    private ImageView backButton;
    SwitchButton touchTakePhotoSwitch;
    SwitchButton soundSwitch;
    SwitchButton locationSwitch;
    TextView photoSizeValue;
    private LinearLayout photoSizeLayout;
    private LinearLayout rateAppLayout;
    private LinearLayout savePathLayout;

    /**
     * Called in onCreate before the change listeners are attached, so setting the initial states
     * does not write the preferences back.
     */
    private void syncSwitchStates() {
        if (CameraSettings.isTouchTakePhotoEnabled(this)) {
            touchTakePhotoSwitch.setChecked(true);
        } else {
            touchTakePhotoSwitch.setChecked(false);
        }

        if (CameraSettings.isSoundEnabled(this)) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }

        if (CameraSettings.isLocationEnabled(this)) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
    }

    /**
     * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException is
     * caught and the web store URL for the same package is opened instead.
     */
    public void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Builds a fresh dialog on each call, full width and attached to the bottom of the window.
     */
    public void showPhotoSizeDialog() {
        Dialog photoSizeDialog = new Dialog(this);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next one.
        photoSizeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        photoSizeDialog.setContentView(R.layout.ll_photo_size_lv);
        photoSizeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ListView lvPhotoSize = (ListView) photoSizeDialog.findViewById(R.id.lvPhotoSize);
        Button cancelDialog = (Button) photoSizeDialog.findViewById(R.id.btnHuy);
        lvPhotoSize.setAdapter(new PhotoSizeAdapter(this, CameraUtils.megaPixelOptions));
        // The item listener and the cancel listener each hold this dialog so they can dismiss it.
        lvPhotoSize.setOnItemClickListener(new PhotoSizeItemListener(this, photoSizeDialog));

        cancelDialog.setOnClickListener(new DismissDialogListener(this, photoSizeDialog));
        // A transparent window background lets the dialog layout draw its own shape.
        photoSizeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        photoSizeDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        photoSizeDialog.getWindow().setGravity(Gravity.BOTTOM);
        photoSizeDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnBack:
            finish();
            // Back button slides the new screen in from the left and this one out to the right.
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            break;
        case R.id.llPhotoSize:
            showPhotoSizeDialog();
            break;
        case R.id.llRateApp:
            openMarketPage();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_control);

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        touchTakePhotoSwitch = (SwitchButton) findViewById(R.id.cbTouchTakePhoto);
        soundSwitch = (SwitchButton) findViewById(R.id.cbSound);
        locationSwitch = (SwitchButton) findViewById(R.id.cbLocation);
        photoSizeLayout = (LinearLayout) findViewById(R.id.llPhotoSize);
        rateAppLayout = (LinearLayout) findViewById(R.id.llRateApp);
        savePathLayout = (LinearLayout) findViewById(R.id.llSavepath);
        photoSizeValue = (TextView) findViewById(R.id.tvSizeValue);
        syncSwitchStates();

        touchTakePhotoSwitch.setOnCheckedChangeListener(new TouchTakePhotoListener(this));
        soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        locationSwitch.setOnCheckedChangeListener(new LocationSwitchListener(this));

        photoSizeLayout.setOnClickListener(this);
        savePathLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        // The stored index picks the label shown for the current photo size; PhotoSizeItemListener
        // later updates the same view.
        photoSizeValue.setText(CameraUtils.megaPixelOptions[CameraSettings.getPhotoSizeIndex(this)]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            // The back key uses the opposite transition pair from the on-screen back button, then
            // still passes the event on to the superclass.
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
