// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.AdPlatform;

public interface ISplashAdListener {
    void onAdLoaded();

    void onAdShow(AdPlatform platform, String posId);

    void onAdClick(AdPlatform platform, String posId);

    void onAdClose(AdPlatform platform, String posId);

    void onAdError(int code, String msg);
}
