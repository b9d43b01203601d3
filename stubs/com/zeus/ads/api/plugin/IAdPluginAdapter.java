// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

/**
 * What the host calls on an ad plug-in.
 */
public abstract class IAdPluginAdapter {
    public abstract AdPlatform getAdPlatform();

    public abstract void init(Context context, AdInitParams adInitParams);

    public abstract boolean isSupport(AdType adType);

    public abstract void destroy();

    public abstract ISplashAd createSplashAd(Activity activity, String posId, ViewGroup container, String title, String desc);

    public abstract IBannerAd createBannerAd(Activity activity, String posId, ViewGroup container);

    public abstract IInterstitialAd createInterstitialAd(Activity activity, String posId);

    public abstract IRewardVideoAd createRewardVideoAd(Activity activity, String posId);

    public abstract INativeAd createNativeAd(Activity activity, String posId, int imageWidth, int imageHeight);
}
