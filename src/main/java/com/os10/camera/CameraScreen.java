/*
 * Runs a camera screen that shows a live preview, takes plain or square photos, records video, and
 * switches between those three modes when the user swipes across the preview. The activity holds
 * one Camera and passes it to the preview view. surfaceCreated and onResume open the camera and
 * start the preview, onStop releases it, and switching cameras closes and reopens it through
 * restartCamera. A photo tap either calls takePhoto at once or first runs a countdown; takePicture
 * then calls onPictureTaken, which restarts the preview and passes the JPEG bytes and a rotation
 * to a background save task. Recording unlocks the camera, hands it to a MediaRecorder and updates
 * an elapsed-time label through a Handler. Flash mode and color effect are kept in fields and
 * written to the camera each time applyParameters runs.
 */
package com.os10.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobiads.me.AdsManager;
import com.os10.adapter.FilterAdapter;
import com.os10.animation.AnimationStyle;
import com.os10.animation.AnimatorBuilder;
import com.os10.animation.ViewAnimator;
import com.os10.camera2.CameraSettings;
import com.os10.camera2.CameraUtils;
import com.os10.camera2.FilterList;
import com.os10.task.ImageLoadTask;
import com.os10.task.PhotoSaveTask;
import com.os10.ultil.ImageParameters;
import com.os10.ultil.PreferenceUtils;
import com.os10.widget.SquareCameraPreview;
import com.takingphoto.camera.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements PictureCallback so that takePicture can return the JPEG bytes here,
 * SurfaceHolder.Callback to follow the preview surface, and the click and touch listeners used by
 * its buttons and by the swipe gesture.
 */
public class CameraScreen extends Activity implements
		PictureCallback, SurfaceHolder.Callback, View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Receives the current Camera through setCamera, and null when the preview stops.
	 */
	SquareCameraPreview cameraPreview;
	/**
	 * Null while the camera is released; startPreview, restartCamera, onResume and onStop all
	 * check for null before using it.
	 */
	Camera camera;
	/**
	 * Set only in surfaceCreated; it is used as the camera's preview display and as the recorder's
	 * preview surface.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Passed to Camera.open and Camera.getCameraInfo; starts at 0, and the switch button moves it
	 * between the back camera id and the id from CameraUtils.getCameraId.
	 */
	private int cameraId = 0;
	private boolean flashOn = false;
	/**
	 * True while the preview runs and no picture is in progress; takePhoto clears it before
	 * takePicture, so a second tap during a capture does nothing.
	 */
	private boolean capturing = false;
	/**
	 * Gets the display and layout orientation from setDisplayOrientation and the portrait flag
	 * from onCreate.
	 */
	private ImageParameters imageParameters;
	/**
	 * Latches the device orientation when a photo is taken; getCameraRotation later reads that
	 * latched value.
	 */
	private OrientationTracker orientationListener;
	private LayoutInflater inflater;
	// 0 = photo, 1 = video, 2 = square
	int mode = 0;

	/**
	 * Non-null only from startRecording until releaseRecorder.
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * Flipped by the video button before it calls startRecording or stopRecording.
	 */
	private boolean recording = false;
	/**
	 * Wall-clock start of the recording, set just before the elapsed-time task is first posted.
	 */
	long recordStartTime;
	ImageView timerIcon;
	long timeMark;

	/**
	 * Scratch values rewritten by each updateTimer call; only the minute and second text reach the
	 * label.
	 */
	private String hoursText;
	private String minutesText;
	private String secondsText;
	private long seconds;
	private long minutes;
	private long hours;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	Handler uiHandler = new Handler();
	/**
	 * Posted by startRecording and removed by stopRecording.
	 */
	private Runnable timerTask = new ElapsedTimeUpdater(this);
	/**
	 * A new one is built for each timed photo tap.
	 */
	CaptureCountdownTimer countDownTimer;

	/**
	 * Panel holding the filter grid; its visibility decides whether the back key and the filter
	 * button close it.
	 */
	LinearLayout gridContainer;
	private GridView filterGrid;
	/**
	 * Holds a Camera flash-mode string. It is loaded from preferences in onCreate and cycled by
	 * the flash button.
	 */
	private String flashMode;
	View coverTop;
	View coverBottom;
	/**
	 * Holds the label for the current mode; every mode change empties it and adds a new label.
	 */
	RelativeLayout currentLayout;
	// top layout
	private LinearLayout topLayout;
	private ImageView flashButton;
	private ImageView timerButton;
	private ImageView moreSettingsButton;
	private ImageView switchCameraButton;
	private TextView timerText;
	// mid layout
	RelativeLayout mainLayout;
	// bottom layout
	private RelativeLayout bottomLayout;
	ImageView galleryButton;
	private FrameLayout cameraFrame;
	private Button videoButton;
	Button photoButton;
	Button filterButton;
	/**
	 * Set in onCreate from the display metrics.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Reassigned for each cover animation, so after showCover or hideCover it refers to the bottom
	 * cover's animation.
	 */
	private ViewAnimator coverAnimator;
	private ViewAnimator timerAnimator;

	/**
	 * The parameter set last read from the camera in applyParameters; takePhoto and onPictureTaken
	 * change this object and write it back.
	 */
	Parameters parameters;

	/**
	 * Chooses the preview size with chooseSize from the sizes the camera supports for preview.
	 */
	@SuppressLint("NewApi")
	private Size getPreviewSize(Parameters params) {
		return chooseSize(params.getSupportedPreviewSizes(), 640);
	}

	/**
	 * Keeps the widest size whose width divided by 4 equals its height divided by 3, both with
	 * integer division. 640x480 gives 160 and 160 and passes, while 1280x720 gives 320 and 240 and
	 * fails. Because the division truncates, nearby sizes also pass: 643x480 still gives 160 and
	 * 160.
	 */
	private Size chooseSize(List<Size> sizes, int maxWidth) {
		Size result = null;
		for (Size currentSize : sizes) {
			boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
			boolean isBetterSize = (result == null) || currentSize.width > result.width;
			if (isDesiredRatio && isBetterSize) {
				result = currentSize;
			}
		}
		// If no size has a matching ratio, the last entry in the list is used; an empty list
		// reaches get(-1).
		if (result == null) {
			result = sizes.get((sizes.size()) - 1);
		}
		return result;
	}

	/**
	 * Chooses the picture size with chooseSize from the sizes the camera supports for pictures.
	 */
	@SuppressLint("NewApi")
	private Size getPictureSize(Parameters params) {
		return chooseSize(params.getSupportedPictureSizes(), 1280);
	}

	/**
	 * Turns elapsed milliseconds into an mm:ss label. For example, 754000 ms gives 754 seconds;
	 * 754 % 60 = 34 seconds and 754 / 60 = 12 minutes, so the label reads 12:34.
	 */
	void updateTimer(float time) {
		// The input is a float, so the divisions are floating point and each long cast truncates
		// toward zero.
		seconds = (long) (time / 1000);
		minutes = (long) ((time / 1000) / 60);
		hours = (long) (((time / 1000) / 60) / 60);
		seconds = seconds % 60;
		secondsText = String.valueOf(seconds);
		// A value of 0 becomes "00" and values from 1 to 9 get a leading zero; values of 10 and
		// above are kept as they are.
		if (seconds == 0) {
			secondsText = "00";
		}
		if (seconds < 10 && seconds > 0) {
			secondsText = "0" + secondsText;
		}
		minutes = minutes % 60;
		minutesText = String.valueOf(minutes);
		if (minutes == 0) {
			minutesText = "00";
		}
		if (minutes < 10 && minutes > 0) {
			minutesText = "0" + minutesText;
		}
		hoursText = String.valueOf(hours);
		if (hours == 0) {
			hoursText = "00";
		}
		if (hours < 10 && hours > 0) {
			hoursText = "0" + hoursText;
		}
		// Hours are worked out but do not appear in the label.
		timerText.setText(minutesText + ":" + secondsText);
	}

	/**
	 * A safe way to get an instance of the Camera object.
	 */
	private void openCamera(int camId) {
		// If open fails, the exception is swallowed and the camera field keeps its previous value;
		// startPreview skips a null camera.
		try {
			camera = Camera.open(camId);
			// The preview view gets the camera only after Camera.open returns without an
			// exception.
			cameraPreview.setCamera(camera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes timerIcon visible and plays the AnimationStyle at index time on view for 800 ms. The
	 * index must lie within AnimationStyle.values(), or the array access throws.
	 */
	void animateTimerIcon(View view, int time) {
		timerIcon.setVisibility(View.VISIBLE);
		timerAnimator = AnimatorBuilder
				.of(AnimationStyle.values()[time])
				.setDuration(800)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new ShowAnimationListener(this)).playOn(view);
	}

	private void setCapturing(boolean capturing) {
		this.capturing = capturing;
	}

	/**
	 * Does nothing while the preview view is not bound yet.
	 */
	private void setFocusReady(boolean isFocused) {
		if (cameraPreview != null) {
			cameraPreview.setIsFocusReady(isFocused);
		}
	}

	/**
	 * Looks up every view in layout_camera, so it must run after setContentView, as it does in
	 * onCreate. The timer icon comes from the stored delay: 0 gives the "none" icon, 4 gives the
	 * 3s icon, and any other value gives the 5s icon.
	 */
	private void initViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.relMain);
		cameraPreview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
		coverTop = findViewById(R.id.cover_top_view);
		coverBottom = findViewById(R.id.cover_bottom_view);
		currentLayout = (RelativeLayout) findViewById(R.id.relCurrent);
		// top layout
		topLayout = (LinearLayout) findViewById(R.id.llTopCame);
		flashButton = (ImageView) findViewById(R.id.btnFlash);
		timerButton = (ImageView) findViewById(R.id.btnTimeCam);
		moreSettingsButton = (ImageView) findViewById(R.id.btnMoreSet);
		switchCameraButton = (ImageView) findViewById(R.id.btnChangeCam);
		timerText = (TextView) findViewById(R.id.tvTime);
		// bottom layout
		bottomLayout = (RelativeLayout) findViewById(R.id.relBottom);
		galleryButton = (ImageView) findViewById(R.id.imgGallery);
		timerIcon = (ImageView) findViewById(R.id.imgTime);
		cameraFrame = (FrameLayout) findViewById(R.id.frCam);
		videoButton = (Button) findViewById(R.id.btnVideo);
		photoButton = (Button) findViewById(R.id.btnCam);
		filterButton = (Button) findViewById(R.id.btnFilter);
		gridContainer = (LinearLayout) findViewById(R.id.llGrid);
		filterGrid = (GridView) findViewById(R.id.grFilter);

		// The listener is called on every global layout pass of the main layout.
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new PreviewLayoutListener(this));

		if (CameraSettings.getTimerDelay(this) == 0) {
			timerButton
					.setImageResource(R.drawable.acttion_time_none_normal);
		} else if (CameraSettings.getTimerDelay(this) == 4) {
			timerButton
					.setImageResource(R.drawable.acttion_time_3s_normal);
		} else {
			timerButton
					.setImageResource(R.drawable.acttion_time_5s_normal);
		}
		flashButton.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		moreSettingsButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		// Touches on the preview go to onTouch, which recognises the mode-switch swipes.
		cameraPreview.setOnTouchListener(this);
		galleryButton.setOnClickListener(this);
	}

	/**
	 * Orientation and parameters are applied before the display is attached and the preview
	 * starts. The capturing and focus flags are set only after startPreview returns, so an
	 * IOException leaves them as they were.
	 */
	private void startPreview() {
		if (camera == null) {
			return;
		}
		setDisplayOrientation();
		applyParameters();
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			setCapturing(true);
			setFocusReady(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works out the preview rotation from the sensor mounting angle and the screen rotation. The
	 * front camera is mirrored, so its sum is negated. For example, a front sensor at 270 with the
	 * screen at 90 gives (270 + 90) % 360 = 0, and then (360 - 0) % 360 = 0. A back sensor at 90
	 * with the screen at 0 gives (90 - 0 + 360) % 360 = 90.
	 */
	private void setDisplayOrientation() {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int result;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		// The layout orientation keeps the raw screen rotation in degrees; the display orientation
		// keeps the corrected preview angle.
		imageParameters.displayOrientation = result;
		imageParameters.layoutOrientation = degrees;

		try {
			camera.setDisplayOrientation(imageParameters.displayOrientation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void applyParameters() {
		parameters = camera.getParameters();
		Size previewSize = getPreviewSize(parameters);
		Size pictureSize = getPictureSize(parameters);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		List<String> flashModes = parameters.getSupportedFlashModes();

		// getSupportedFlashModes returns null on devices without flash. In that case, or when the
		// stored mode is not supported, the button is disabled and shows the disabled icon.
		if (flashModes != null && flashModes.contains(flashMode)) {
			parameters.setFlashMode(flashMode);
			flashButton.setEnabled(true);
			updateFlashIcon();
		} else {
			flashButton.setEnabled(false);
			flashButton.setImageResource(R.drawable.acttion_flashlight_on_disable);
		}
		parameters.setColorEffect(colorEffect);
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A flash mode other than auto, on or off leaves the current icon unchanged.
	 */
	private void updateFlashIcon() {
		if (Camera.Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
			flashButton
					.setImageResource(R.drawable.acttion_flashlight_auto_normal);
		} else if (Camera.Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
			flashButton.setImageResource(R.drawable.acttion_flashlight_on_normal);
		} else if (Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
			flashButton.setImageResource(R.drawable.acttion_flashlight_off_normal);
		}
	}

	/**
	 * The old camera is released before the new id is opened, because Camera.open fails while the
	 * device is still held. The preview then restarts on the newly opened camera.
	 */
	private void restartCamera() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		openCamera(cameraId);
		startPreview();
	}

	/**
	 * Needs a non-null camera; restartCamera and onStop check for one before calling. The flags
	 * are cleared first so that focus and capture calls stop before the preview stops.
	 */
	private void stopPreview() {
		setCapturing(false);
		setFocusReady(false);
		camera.stopPreview();
		cameraPreview.setCamera(null);
	}

	/**
	 * Only the JPEG callback is passed to takePicture. The orientation is latched just before the
	 * shutter, so the saved rotation matches how the device was held at capture time.
	 */
	private void takePhoto() {
		if (flashOn) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			camera.setParameters(parameters);
		}
		if (capturing) {
			setCapturing(false);
			orientationListener.latchOrientation();
			camera.takePicture(null, null, null, this);
		}
	}

	/**
	 * Used both for the rotation of the saved photo and for the orientation hint of a recording.
	 * As a front-camera example, sensor 270 with latched orientation 90 gives (270 - 90 + 360) %
	 * 360 = 180.
	 */
	private int getCameraRotation() {
		int orientation = orientationListener.getLatchedOrientation();
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int result;
		// The latched device orientation is subtracted for the front camera and added for the back
		// one. For example, back sensor 90 with orientation 90 gives 180.
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation - orientation + 360) % 360;
		} else {
			result = (orientation + info.orientation) % 360;
		}

		return result;
	}

	/**
	 * Makes both covers visible, then plays style 1 on the top cover and style 4 on the bottom
	 * cover at the same time, each for 1000 ms.
	 */
	private void showCover() {
		coverTop.setVisibility(View.VISIBLE);
		coverBottom.setVisibility(View.VISIBLE);
		coverAnimator = AnimatorBuilder.of(AnimationStyle.values()[1])
				.setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new ShowTopCoverListener(this)).playOn(coverTop);
		coverAnimator = AnimatorBuilder.of(AnimationStyle.values()[4])
				.setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new ShowBottomCoverListener(this)).playOn(coverBottom);
	}

	/**
	 * Plays style 7 on the top cover and style 8 on the bottom cover at the same time, each for
	 * 600 ms.
	 */
	private void hideCover() {
		coverAnimator = AnimatorBuilder.of(AnimationStyle.values()[7])
				.setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new HideTopCoverListener(this)).playOn(coverTop);
		coverAnimator = AnimatorBuilder.of(AnimationStyle.values()[8])
				.setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new HideBottomCoverListener(this)).playOn(coverBottom);
	}

	/**
	 * The path from the last createVideoFile call; stopRecording deletes this file when stopping
	 * fails.
	 */
	private File videoFile = null;

	/**
	 * Builds the output path under the public DCIM directory, in a folder named by the app-name
	 * string, and creates that folder if it is missing. If mkdirs fails it shows a toast, stores
	 * null and returns null.
	 */
	private File createVideoFile() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				getResources().getString(R.string.squarecamera__app_name));
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Toast.makeText(this, R.string.cannot_record, Toast.LENGTH_SHORT).show();
				videoFile = null;
				return videoFile;
			}
		}
		// Names have millisecond resolution, so two recordings in the same second get their own
		// files.
		videoFile = new File(
				mediaStorageDir.getAbsolutePath(),
				new SimpleDateFormat("'IMG_'yyyyMMddHHmmssSSS'.m4v'")
						.format(new Date()));
		return videoFile;
	}

	/**
	 * Called directly when the timer delay is 0, and public so that the countdown can call it when
	 * it ends.
	 */
	public void onCountdownFinished() {
		takePhoto();
	}

	/**
	 * Android stops the preview once takePicture completes, so the preview is restarted after each
	 * capture.
	 */
	public void resumePreview() {
		startPreview();
	}

	/**
	 * Locks the controls and starts the elapsed-time task at once, then prepares the recorder in
	 * the order MediaRecorder needs: unlock and set the camera, then the sources, then the
	 * profile, orientation hint, output file and preview surface, and finally prepare and start.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void startRecording() {
		timerText.setTextColor(Color.parseColor("#fda61c"));
		videoButton.setBackgroundResource(R.drawable.video_btn_shot_normal);
		cameraPreview.setEnabled(false);
		recordStartTime = System.currentTimeMillis();
		// Removing the callbacks first keeps a second start from running two timer loops.
		uiHandler.removeCallbacks(timerTask);
		uiHandler.postDelayed(timerTask, 0L);
		flashButton.setEnabled(false);
		switchCameraButton.setEnabled(false);
		flashButton.setVisibility(View.INVISIBLE);
		switchCameraButton.setVisibility(View.INVISIBLE);
		filterButton.setVisibility(View.GONE);
		// Unlocking lets MediaRecorder take over the camera; the lock call further down gives it
		// back when no file can be created.
		camera.unlock();

		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);

		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// The orientation hint is the camera rotation, which already holds the latched orientation.
		int rotation = getCameraRotation();
		// Camera id 0 records with QUALITY_HIGH and id 1 or above with its own QUALITY_LOW.
		if (cameraId == 0) {
			mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
		} else {

			// Camera 0 uses the default QUALITY_HIGH profile. Any other id asks for that camera's
			// own QUALITY_LOW profile.
			mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
		}
		mediaRecorder.setOrientationHint(rotation);

		videoFile = createVideoFile();
		if (videoFile == null) {
			releaseRecorder();
			camera.lock();
			return;
		}

		mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			// If prepare or start throws, a toast is shown and the recorder is released.
			mediaRecorder.prepare();
			mediaRecorder.start();
			Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.cannot_record, Toast.LENGTH_SHORT).show();
			releaseRecorder();
		}
	}

	/**
	 * Restores the controls and resets the label to 00:00 before stopping. MediaRecorder.stop
	 * throws a RuntimeException when no valid data was recorded; in that case the partial file is
	 * deleted and the method returns early. The finally block releases the recorder on both paths.
	 */
	public void stopRecording() {
		videoButton.setBackgroundResource(R.drawable.acttion_save_normal);
		cameraPreview.setEnabled(true);
		flashButton.setEnabled(true);
		switchCameraButton.setEnabled(true);
		flashButton.setVisibility(View.VISIBLE);
		switchCameraButton.setVisibility(View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		uiHandler.removeCallbacks(timerTask);
		timerText.setTextColor(Color.parseColor("#ffffff"));
		timerText.setText("00:00");
		assert (mediaRecorder != null);
		try {
			mediaRecorder.stop();
			Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			if (videoFile != null && videoFile.exists()) {
				videoFile.delete();
			}
			return;
		} finally {
			releaseRecorder();
		}
		// The media scan is requested only after stop succeeds and the file exists.
		if (videoFile != null && videoFile.exists()) {
			CameraUtils.scanMediaFile(this, Uri.fromFile(videoFile));
		}

	}

	/**
	 * Calls reset before release and then nulls the field, so later calls, such as the one from
	 * surfaceDestroyed, do nothing.
	 */
	void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void showRateDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("Rate 5* to support the developer. Thank for rating");
		adb.setNegativeButton("Later", new ExitAfterDialogListener(this));
		adb.setPositiveButton("Rate", new SaveAndExitDialogListener(this));
		adb.show();
	}

	/**
	 * Tries a market URI first and falls back to the web store page when no app can handle it.
	 */
	public void openStorePage() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intentRateApp = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intentRateApp);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}
	}

	/**
	 * Time of the last back press that showed the exit toast, in epoch milliseconds.
	 */
	private long lastBackPress = 0L;

	/**
	 * Checks three cases in order: an open filter grid is closed, an unrated app shows the rate
	 * dialog, and otherwise a second press within 2000 ms finishes the activity. For example, a
	 * press at 10000 shows the toast, a press at 11500 finishes because 12000 > 11500, and a press
	 * at 12500 would show the toast again.
	 */
	@Override
	public void onBackPressed() {
		if (gridContainer.getVisibility() == View.VISIBLE) {
			CameraUtils.showWithEffect(gridContainer, 13);
			cameraPreview.setEnabled(true);
			photoButton.setVisibility(View.VISIBLE);
			galleryButton.setVisibility(View.VISIBLE);
			currentLayout.setVisibility(View.VISIBLE);
		} else if (!CameraSettings.isRated(this)) {
			showRateDialog();
		} else {
			if (lastBackPress + 2000 > System.currentTimeMillis()) {
				finish();
			} else {
				Toast.makeText(this, R.string.question_back, Toast.LENGTH_SHORT)
						.show();
				lastBackPress = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cycles the flash mode auto to on to off and back to auto. An unrecognised mode is left
		// as it is. applyParameters then pushes the mode to the camera.
		if (v == flashButton) {
			if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
				flashMode = Camera.Parameters.FLASH_MODE_ON;
			} else if (flashMode
					.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
			} else if (flashMode
					.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
				flashMode = Camera.Parameters.FLASH_MODE_AUTO;
			}
			updateFlashIcon();

			applyParameters();
		} else if (v == timerButton) {
			// Cycles the stored delay 0 to 4 to 6 and back to 0; only the two nonzero steps
			// animate the timer icon, with style 14.
			if (CameraSettings.getTimerDelay(this) == 0) {
				CameraSettings.setTimerDelay(this, 4);
				timerButton
						.setImageResource(R.drawable.acttion_time_3s_normal);
				timerIcon.setImageResource(R.drawable.t_3);
				animateTimerIcon(timerIcon, 14);
			} else if (CameraSettings.getTimerDelay(this) == 4) {
				CameraSettings.setTimerDelay(this, 6);
				timerButton
						.setImageResource(R.drawable.acttion_time_5s_normal);
				timerIcon.setImageResource(R.drawable.t_5);
				animateTimerIcon(timerIcon, 14);
			} else {
				CameraSettings.setTimerDelay(this, 0);
				timerButton
						.setImageResource(R.drawable.acttion_time_none_normal);
			}
		} else if (v == moreSettingsButton) {
			startActivity(new Intent(this, SettingScreen.class));
			overridePendingTransition(R.anim.move_right_in_activity,
					R.anim.move_left_out_activity);
		} else if (v == switchCameraButton) {
			if (cameraId == 1) {
				cameraId = CameraUtils.getBackCameraId();
			} else {
				cameraId = CameraUtils.getCameraId(this);
			}
			restartCamera();
		} else if (v == videoButton) {
			if (recording) {
				recording = false;
				stopRecording();
			} else {
				recording = true;
				startRecording();
			}
		} else if (v == photoButton) {
			// The button stays disabled until onPictureTaken enables it again. A nonzero delay
			// runs the countdown in whole seconds with a 1000 ms tick, so a delay of 4 gives 4000
			// ms.
			photoButton.setEnabled(false);
			int maxTime = CameraSettings.getTimerDelay(this);
			if (maxTime == 0) {
				onCountdownFinished();
			} else {
				countDownTimer = new CaptureCountdownTimer(this, maxTime * 1000,
						1000);
				countDownTimer.start();
			}
		} else if (v == filterButton) {
			// Closing the grid restores the capture controls; opening it disables the preview, so
			// swipes are ignored while the grid is shown.
			if (gridContainer.getVisibility() == View.VISIBLE) {
				cameraPreview.setEnabled(true);
				photoButton.setVisibility(View.VISIBLE);
				galleryButton.setVisibility(View.VISIBLE);
				currentLayout.setVisibility(View.VISIBLE);
				CameraUtils.showWithEffect(gridContainer, 13);
			} else {
				cameraPreview.setEnabled(false);
				CameraUtils.showWithEffectDefault(gridContainer, 11);
				photoButton.setVisibility(View.GONE);
				galleryButton.setVisibility(View.GONE);
				currentLayout.setVisibility(View.INVISIBLE);
			}
		} else if (v == galleryButton) {
			// When no last image path is stored, a generic images URI is opened; otherwise that
			// file is viewed as an image.
			if (CameraSettings.getLastImagePath(this).equals("")) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("content://media/internal/images/media")));
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setDataAndType(
								Uri.fromFile(new File(CameraSettings
										.getLastImagePath(this))), "image/*");
				intent.putExtra(Intent.EXTRA_TITLE, "Slide Video");
				startActivity(intent);
			}
		}
	}

	/**
	 * setContentView must run before initViews. flashMode is loaded before updateFlashIcon reads
	 * it. The photo label is added because mode starts at 0. The last saved image is loaded in the
	 * background only when a path is stored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_camera);
		AdsManager.init(this, "icamera_v1");

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		initViews();
		imageParameters = new ImageParameters();
		orientationListener = new OrientationTracker(this);
		flashMode = PreferenceUtils.getFlashMode(this);
		orientationListener.enable();
		// Registering the surface callback here means surfaceCreated opens the camera once the
		// preview surface exists.
		cameraPreview.getHolder().addCallback(this);
		cameraPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		imageParameters.isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		updateFlashIcon();
		currentLayout.removeAllViews();
		inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.layout_view_photo, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		currentLayout.addView(v, lp);
		if (!CameraSettings.getLastImagePath(this).equals("")) {
			new ImageLoadTask(this, CameraSettings.getLastImagePath(this), null,
					new ImageLoadCallback(this)).execute();
		}
		FilterAdapter filterAdapter = new FilterAdapter(this,
				FilterList.getFilters());
		filterGrid.setAdapter(filterAdapter);
		filterGrid.setOnItemClickListener(new FilterItemClickListener(this));
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		if (flashOn) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			this.camera.setParameters(parameters);
		}
		photoButton.setEnabled(true);
		resumePreview();
		int rotation = getCameraRotation();
		if (mode == 0) {
			(new PhotoSaveTask(this, data, rotation, false,
					new PhotoSavedCallback(this))).execute();
		} else {
			(new PhotoSaveTask(this, data, rotation, true,
					new SquarePhotoSavedCallback(this))).execute();
		}
		setCapturing(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationListener.enable();
		if (camera == null) {
			restartCamera();
		}
	}

	@Override
	public void onStop() {
		// The camera is released on stop so other apps can open it. onResume or surfaceCreated
		// opens it again, and onResume enables the orientation listener again.
		orientationListener.disable();
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		super.onStop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		if (camera == null) {
			openCamera(cameraId);
		}
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseRecorder();
	}

	int touchStartX = 0;
	/**
	 * Passed to setColorEffect on every applyParameters call; "none" is the value of
	 * Camera.Parameters.EFFECT_NONE.
	 */
	String colorEffect = "none";

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartX = (int) event.getX();
		}
			break;
		case MotionEvent.ACTION_UP: {
			double distance = event.getX() - touchStartX;
			if (distance < -80) {
				// swipe to the left
				if (mode == 0) {
					mode = 2;
					filterButton.setVisibility(View.VISIBLE);
					// Square mode plays the cover animation over the preview and slides the square
					// label in from the right.
					showCover();
					currentLayout.removeAllViews();
					View label = inflater.inflate(R.layout.layout_view_square,
							null);
					final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					currentLayout.addView(label, lp);
					CameraUtils.animateView(CameraScreen.this, label,
							R.anim.right_in);
				} else if (mode == 1) {
					mode = 0;
					filterButton.setVisibility(View.VISIBLE);
					moreSettingsButton.setVisibility(View.VISIBLE);
					timerButton.setVisibility(View.VISIBLE);
					timerText.setVisibility(View.GONE);
					photoButton.setVisibility(View.VISIBLE);
					videoButton.setVisibility(View.GONE);
					currentLayout.removeAllViews();
					View label = inflater.inflate(R.layout.layout_view_photo,
							null);
					final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					currentLayout.addView(label, lp);

				}
			} else if (distance > 80) {
				// swipe to the right
				if (mode == 0) {
					// Video mode hides the settings, timer and photo buttons and shows the
					// elapsed-time label and the video button.
					mode = 1;
					moreSettingsButton.setVisibility(View.GONE);
					timerButton.setVisibility(View.GONE);
					timerText.setVisibility(View.VISIBLE);
					photoButton.setVisibility(View.GONE);
					videoButton.setVisibility(View.VISIBLE);
					currentLayout.removeAllViews();
					View label = inflater.inflate(R.layout.layout_view_video,
							null);
					final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					currentLayout.addView(label, lp);
					CameraUtils.animateView(CameraScreen.this, label,
							R.anim.left_in);
				} else if (mode == 2) {
					filterButton.setVisibility(View.VISIBLE);
					mode = 0;
					// Leaving square mode plays the cover-hiding animation and puts the photo
					// label back.
					hideCover();
					currentLayout.removeAllViews();
					View label = inflater.inflate(R.layout.layout_view_photo,
							null);
					final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					currentLayout.addView(label, lp);
				}
			}
		}
			break;
		}
		return true;
	}
}
