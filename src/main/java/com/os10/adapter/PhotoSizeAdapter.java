/*
 * Shows each size string as one platform simple list row, in array order, with no view code of its
 * own.
 */
package com.os10.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Lists the photo sizes in order, one row each.
 */
public class PhotoSizeAdapter extends ArrayAdapter<String> {
    public PhotoSizeAdapter(Context context, String[] sizes) {
        super(context, android.R.layout.simple_list_item_1, sizes);
    }
}
