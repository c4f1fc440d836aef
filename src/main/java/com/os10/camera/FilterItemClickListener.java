/*
 * Applies the filter chosen in the filter grid. The clicked position picks a color effect from the
 * shared filter list, which is written to the camera parameters and pushed to the camera. The grid
 * is then animated away, preview touch and the main buttons are re-enabled, and the filter button
 * icon shows whether a filter is active.
 */
package com.os10.camera;

import android.view.View;
import android.widget.AdapterView;

import com.os10.camera2.CameraUtils;
import com.os10.camera2.FilterList;
import com.takingphoto.camera.R;

/**
 * A click listener for the item in the filter grid.
 * 
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final CameraScreen screen;

    FilterItemClickListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only positions 0 to 8 match; any other position leaves the camera and the UI unchanged.
        for (int i = 0; i < 9; i++) {
            if (i != position) {
                continue;
            }

            // set color effect to parameters
            screen.colorEffect = FilterList.getFilters().get(position).getColorEffect();
            screen.parameters.setColorEffect(FilterList.getFilters().get(position).getColorEffect());

            // If the camera rejects the parameters, the stack trace is printed and the UI is still
            // restored.
            try {
                screen.camera.setParameters(screen.parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // start filter animation
            CameraUtils.showWithEffect(screen.gridContainer, 13);

            // enable touch take photo and buttons.
            screen.cameraPreview.setEnabled(true);
            screen.photoButton.setVisibility(View.VISIBLE);
            screen.galleryButton.setVisibility(View.VISIBLE);
            screen.currentLayout.setVisibility(View.VISIBLE);

            // change icon
            if (i != 4) {
                screen.filterButton.setBackgroundResource(R.drawable.acttion_fliter_light);
            } else {
                screen.filterButton.setBackgroundResource(R.drawable.acttion_fliter_normal);
            }
            break;
        }
    }
}
