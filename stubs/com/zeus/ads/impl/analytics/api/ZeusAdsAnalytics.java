// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.impl.analytics.api;

import android.util.Log;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;

/**
 * Logs each ad event as one line under the tag {@link #TAG}.
 */
public class ZeusAdsAnalytics {
    public static final String TAG = "ZeusAdsAnalytics";

    public static void adEvent(AdsEventInfo info) {
        Log.i(TAG, info.toString());
    }
}
