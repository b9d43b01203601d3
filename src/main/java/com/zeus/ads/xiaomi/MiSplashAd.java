/*
 * Shows a splash ad through the mediation SDK into a container fixed at construction. Nothing is
 * requested until show(scene) stores the scene and calls init(), which builds a new SDK splash
 * object, configures it with the stored activity and container, and loads it; the SDK then shows
 * the ad itself. Load and display are reported through one callback: onAdShow sends both
 * onAdLoaded and onAdShow to the listener. The mLoadingAd flag keeps the request success or
 * failure analytics event to at most one per request, and exceptions thrown during setup are
 * reported like SDK errors.
 */
package com.zeus.ads.xiaomi;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class MiSplashAd implements ISplashAd {
    private static final String TAG = MiSplashAd.class.getName();

    private MMAdSplash mSplashAd;
    private Activity mActivity;
    private String mPosId;
    private ViewGroup mContainer;
    private boolean mLoadingAd;

    private ISplashAdListener mListener;

    /**
     * Milliseconds passed to the SDK as the splash fetch timeout.
     */
    private static final int FETCH_TIME_OUT = 5000;

    /**
     * Only stores references; no SDK work happens until show() is called.
     */
    public MiSplashAd(Activity activity, String posId, ViewGroup container) {
        mActivity = activity;
        mPosId = posId;
        mContainer = container;
    }

    /**
     * Each call creates and loads a new splash object, replacing the reference from any earlier
     * call.
     */
    private void init(Activity activity, ViewGroup container, String posId) {
        try {
            LogUtils.d(TAG, "[xiaomi splash ad id] " + posId);
            mLoadingAd = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("sdk_request_ad");
            // mScene was just set by show(), so the request event carries the current scene.
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.SPLASH);
            eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);
            mSplashAd = new MMAdSplash(activity, posId);
            mSplashAd.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.splashAdTimeOut = FETCH_TIME_OUT;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            // Requests 1080x1920 images with deep links enabled, rendered into the given container
            // and activity.
            adConfig.supportDeeplink = true;
            adConfig.setSplashContainer(container);
            adConfig.setSplashActivity(activity);

            mSplashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LogUtils.d(TAG, "[xiaomi splash ad onAdShow] ");
                    // Showing is the first success signal from this SDK, so the request success
                    // event is sent here.
                    if (mLoadingAd) {
                        AdsEventInfo eventInfo = new AdsEventInfo();
                        eventInfo.setEventName("sdk_request_ad_success");
                        eventInfo.setScene(mScene);
                        eventInfo.setAdType(AdType.SPLASH);
                        eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                        eventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(eventInfo);
                    }
                    mLoadingAd = false;
                    if (mListener != null) {
                        mListener.onAdLoaded();
                        mListener.onAdShow(AdPlatform.XIAOMI_AD, mPosId);
                    }
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("show_ad");
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.SPLASH);
                    eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                    eventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(eventInfo);
                }

                @Override
                public void onAdClicked() {
                    LogUtils.d(TAG, "[xiaomi splash ad onAdClicked] ");
                    if (mListener != null) {
                        mListener.onAdClick(AdPlatform.XIAOMI_AD, mPosId);
                    }
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("click_ad");
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.SPLASH);
                    eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                    eventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(eventInfo);
                }

                // Dismissal and skip are both reported to the listener as a close.
                @Override
                public void onAdDismissed() {
                    LogUtils.d(TAG, "[xiaomi splash ad onAdDismissed] ");
                    if (mListener != null) {
                        mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
                    }
                }

                @Override
                public void onAdSkip() {
                    LogUtils.d(TAG, "[xiaomi splash ad onAdSkip] ");
                    if (mListener != null) {
                        mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
                    }
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    LogUtils.e(TAG,
                            "[xiaomi splash ad onAdFailed] code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
                    if (mListener != null) {
                        mListener.onAdError(mmAdError.errorCode, mmAdError.errorMessage);
                    }
                    if (mLoadingAd) {
                        AdsEventInfo eventInfo = new AdsEventInfo();
                        eventInfo.setEventName("sdk_request_ad_failed");
                        eventInfo.setScene(mScene);
                        eventInfo.setAdType(AdType.SPLASH);
                        eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                        eventInfo.setAdPosId(mPosId);
                        eventInfo.setMsg("code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
                        ZeusAdsAnalytics.adEvent(eventInfo);
                    }
                    mLoadingAd = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onAdError(-1, e.getMessage());
            }
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_failed");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.SPLASH);
                eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setMsg(e.getMessage());
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }
    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        mListener = listener;
    }

    private String mScene;

    @Override
    public void show(String scene) {
        mScene = scene;
        if (mActivity != null && mContainer != null) {
            init(mActivity, mContainer, mPosId);
        }
    }

    @Override
    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd = null;
        }
        mListener = null;
        mActivity = null;
    }
}
