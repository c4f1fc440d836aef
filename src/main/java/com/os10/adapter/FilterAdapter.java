/*
 * Adapts a list of FilterItem to grid cells: getView fills one item_filter cell per position with
 * the item's image resource and its name.
 */
package com.os10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.os10.ultil.FilterItem;
import com.takingphoto.camera.R;

import java.util.ArrayList;

/**
 * Shows each filter of the grid as its image over its name.
 */
public class FilterAdapter extends ArrayAdapter<FilterItem> {
    public FilterAdapter(Context context, ArrayList<FilterItem> filters) {
        // No row layout is given to the superclass, because getView inflates and fills each cell
        // itself.
        super(context, 0, filters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled in place. A new one is inflated against the parent to get
        // its layout params but is not attached, because the grid adds it.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_filter, parent, false);
        FilterItem filter = getItem(position);
        ((ImageView) cell.findViewById(R.id.imgFilter)).setImageResource(filter.getImage());
        ((TextView) cell.findViewById(R.id.tvFilter)).setText(filter.getName());
        return cell;
    }
}
