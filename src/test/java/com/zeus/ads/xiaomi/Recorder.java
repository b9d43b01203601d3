/*
 * Records each callback as its method name, in the order received, so a test can compare the whole
 * sequence with one list. One class serves every ad listener and the load listener, since they
 * share these method names; the platform and position id arguments are dropped. Every callback
 * goes through add, which XiaomiAdExample overrides to print instead of record.
 */
package com.zeus.ads.xiaomi;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener of any ad type, or of a load, that records the callbacks it gets in order.
 */
class Recorder implements ISplashAdListener, IBannerAdListener, IInterstitialAdListener, INativeAdListener,
        IRewardVideoAdListener, OnAdLoadListener {
    /**
     * Package-visible so that tests assert on it directly. Entries are plain names, except
     * onAdError's, which carry the message.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * The single funnel for all callbacks; an override changes what every callback does.
     */
    void add(String call) {
        calls.add(call);
    }

    @Override
    public void onAdLoaded() {
        add("onAdLoaded");
    }

    @Override
    public void onAdShow(AdPlatform platform, String posId) {
        add("onAdShow");
    }

    @Override
    public void onAdClick(AdPlatform platform, String posId) {
        add("onAdClick");
    }

    @Override
    public void onAdClose(AdPlatform platform, String posId) {
        add("onAdClose");
    }

    @Override
    public void onAdReward(AdPlatform platform, String posId) {
        add("onAdReward");
    }

    @Override
    public void onAdRewardFailed(AdPlatform platform, String posId) {
        add("onAdRewardFailed");
    }

    @Override
    public void onVideoPlayFinish(AdPlatform platform, String posId) {
        add("onVideoPlayFinish");
    }

    /**
     * The code is dropped and only the message is kept, giving entries such as "onAdError:network
     * not connected".
     */
    @Override
    public void onAdError(int code, String msg) {
        add("onAdError:" + msg);
    }
}
