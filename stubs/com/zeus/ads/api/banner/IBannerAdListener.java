// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IBannerAdListener {
    void onAdLoaded();

    void onAdShow(AdPlatform platform, String scene);

    void onAdClick(AdPlatform platform, String scene);

    void onAdClose(AdPlatform platform, String posId);

    void onAdError(int code, String msg);
}
