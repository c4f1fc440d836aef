/*
 * One-shot layout listener that, once the camera screen's main layout has a height, sizes the top
 * and bottom covers around a square preview.
 */
package com.os10.camera;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CameraScreen screen;

	PreviewLayoutListener(CameraScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onGlobalLayout() {
		// Unregisters itself first, so the sizing runs on the first layout pass only.
		screen.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		screen.screenHeight = screen.mainLayout.getHeight();

		// The space left by a width-by-width square is split one third above and two thirds below;
		// for a 1080 by 1920 layout, (1920 - 1080) / 3 = 280, so top 280 and bottom 560.
		int selectedHeight = (int) ((screen.screenHeight - screen.screenWidth) / 3.0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screen.screenWidth, selectedHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		screen.coverTop.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(screen.screenWidth, 2 * selectedHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		screen.coverBottom.setLayoutParams(layoutParams);
	}
}
