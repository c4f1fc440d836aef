/*
 * Builds the fixed catalogue of photo filters, each entry pairing a drawable with a key string and
 * a display label.
 */
package com.os10.camera2;

import com.os10.ultil.FilterItem;
import com.takingphoto.camera.R;

import java.util.ArrayList;

public class FilterList {
        /**
         * Creates a new list on each call, so a caller can change it without affecting later
         * calls; entries come back in the order added here, with "none" fifth rather than first.
         */
        public static ArrayList<FilterItem> getFilters() {
            ArrayList<FilterItem> filters = new ArrayList<FilterItem>();
            filters.add(new FilterItem(R.drawable.f2, "mono","Mono"));
            filters.add(new FilterItem(R.drawable.f4, "blackboard","Black board"));
            filters.add(new FilterItem(R.drawable.f5, "whiteboard","White board"));
            filters.add(new FilterItem(R.drawable.f6, "negative","Negative"));
            filters.add(new FilterItem(R.drawable.f1, "none","None"));
            filters.add(new FilterItem(R.drawable.f8, "sepia","Chrome"));
            filters.add(new FilterItem(R.drawable.f3,"aqua","Blue"));
            filters.add(new FilterItem(R.drawable.f9, "solarize","Transfer"));
            filters.add(new FilterItem(R.drawable.f7,"posterize","Posterize"));
            return filters;
        }
}
