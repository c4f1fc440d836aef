package com.mobiads.me;

import android.content.Context;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ads.
 */
public class AdsManager {
    /**
     * Would start the ad service for this app key; the stand-in does nothing.
     */
    public static void init(Context context, String appKey) {
    }
}
