/*
 * Shows one Xiaomi banner inside a container the caller provides, using the SDK's MMAdBanner
 * loader. A call to show checks init state, places a reusable inner FrameLayout in the container,
 * creates the loader once, and then calls loadAd. loadAd refuses to load within 60 seconds of the
 * user closing a banner, sends request analytics, and loads. The load callback keeps the first
 * banner it gets, destroys the one before it, and shows it. The banner's show, click and dismiss
 * events reach the listener and analytics, and dismissal runs hide. The listener must be set
 * before show, or the events are not delivered.
 */
package com.zeus.ads.xiaomi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.List;

public class MiBannerAd implements IBannerAd {

    private static final String TAG = MiBannerAd.class.getName();

    private Activity mActivity;
    private String mPosId;
    private ViewGroup mContainer;

    private MMAdBanner mBannerAdLoader;
    private IBannerAdListener mListener;
    /**
     * Inner view reused across shows; the SDK renders the banner into it through
     * setBannerContainer.
     */
    private FrameLayout mBannerContainer;
    private MMBannerAd mBannerAd;
    private String mScene;
    /**
     * True from the start of a request until its first outcome, so each request sends at most one
     * success or failure analytics event.
     */
    private boolean mLoadingAd;
    /**
     * Set only when the SDK reports the banner shown, so hide reports a close and starts the 60
     * second wait only for a banner that was really visible.
     */
    private boolean mShowing;
    /**
     * Zero until the first close, so the interval check in loadAd passes on the first show.
     */
    private long mCloseBannerTime;

    public MiBannerAd(Activity activity, String posId, ViewGroup container) {
        mActivity = activity;
        mPosId = posId;
        mContainer = container;
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(String scene) {
        mScene = scene;
        // Cleared at each show so that a hide before the new banner appears sends no close event.
        mShowing = false;
        if (!MiAd.sInit) {
            if (mListener != null) {
                mListener.onAdError(-1, "xiaomi ad no init.");
            }
            return;
        }
        if (mActivity == null || mContainer == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "banner params error");
            }
            return;
        }
        try {
            if (mBannerContainer == null) {
                mBannerContainer = new FrameLayout(mActivity);
            }
            // An Android view can have only one parent, so the inner container is detached from
            // any earlier parent before it is added again.
            if (mBannerContainer.getParent() != null) {
                ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
            }
            mBannerContainer.removeAllViews();
            mContainer.removeAllViews();
            mContainer.setVisibility(View.VISIBLE);
            if (ZeusSDK.getInstance().isLandscapeGame()) {
                // Landscape games limit the banner to half the screen width, for example 960 px on
                // a 1920 px wide display, centered horizontally.
                int width = mContainer.getResources().getDisplayMetrics().widthPixels/2;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                mContainer.addView(mBannerContainer, layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                mContainer.addView(mBannerContainer, layoutParams);
            }
        } catch (Exception e) {
            // A layout failure is only printed, and the load below still runs.
            e.printStackTrace();
        }
        // The loader is created and given onCreate once per instance; later shows reuse it.
        if (mBannerAdLoader == null) {
            mBannerAdLoader = new MMAdBanner(mActivity, mPosId);
            mBannerAdLoader.onCreate();
        }
        loadAd(mActivity);
    }

    public void loadAd(Activity activity) {
        //判断用户关闭banner广告后最小时间间隔
        long interval = System.currentTimeMillis() - mCloseBannerTime;
        // Example: if the user closed a banner at time T, a show at T+30000 ms gives an interval
        // of 30000, which is below 60000, so an error is reported and nothing loads until 60
        // seconds have passed.
        if (interval < 60000) {
            LogUtils.e(TAG, "小米Banner广告展示必须间隔60s以上");
            if (mListener != null) {
                mListener.onAdError(-1, "小米Banner广告展示必须间隔60s以上");
            }
            return;
        }
        // Guards against a loader or inner container that show never set up, and against an empty
        // position id.
        if (mBannerAdLoader == null || TextUtils.isEmpty(mPosId) || mBannerContainer == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "xiaomi banner params error");
            }
            return;
        }
        LogUtils.d(TAG, "[xiaomi banner ad posId] " + mPosId);
        mLoadingAd = true;
        //埋点
        AdsEventInfo info = new AdsEventInfo();
        info.setEventName("sdk_request_ad");
        info.setScene(mScene);
        info.setAdType(AdType.BANNER);
        info.setAdPlat(AdPlatform.XIAOMI_AD);
        info.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(info);

        // Fixed request sizes: a 640x320 image and a 600x90 view, with deeplinks allowed.
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageWidth = 640;
        mmAdConfig.imageHeight = 320;
        mmAdConfig.viewWidth = 600;
        mmAdConfig.viewHeight = 90;
        mmAdConfig.setBannerContainer(mBannerContainer);
        mmAdConfig.setBannerActivity(activity);
        mBannerAdLoader.load(mmAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // An empty result counts as a failure: the listener gets an error, and a failure
                // event is sent only if this request is still pending.
                if (list == null || list.size() <= 0) {
                    LogUtils.e(TAG, "[xiaomi banner ad failed] ");
                    if (mListener != null) {
                        mListener.onAdError(-1, "xiaomi banner ad list is null");
                    }
                    if (mLoadingAd) {
                        AdsEventInfo info = new AdsEventInfo();
                        info.setEventName("sdk_request_ad_failed");
                        info.setScene(mScene);
                        info.setAdType(AdType.BANNER);
                        info.setAdPlat(AdPlatform.XIAOMI_AD);
                        info.setAdPosId(mPosId);
                        info.setMsg("xiaomi banner ad list is null");
                        ZeusAdsAnalytics.adEvent(info);
                    }
                    mLoadingAd = false;
                    return;
                }
                // Only the first returned banner is used. One still held from an earlier show is
                // destroyed first.
                if (mBannerAd != null) {
                    try {
                        mBannerAd.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mBannerAd = list.get(0);
                // A null first element is handled the same way as an empty list.
                if (mBannerAd == null) {
                    LogUtils.e(TAG, "[xiaomi banner ad failed] ");
                    if (mListener != null) {
                        mListener.onAdError(-1, "xiaomi banner ad list is null");
                    }
                    if (mLoadingAd) {
                        AdsEventInfo info = new AdsEventInfo();
                        info.setEventName("sdk_request_ad_failed");
                        info.setScene(mScene);
                        info.setAdType(AdType.BANNER);
                        info.setAdPlat(AdPlatform.XIAOMI_AD);
                        info.setAdPosId(mPosId);
                        info.setMsg("xiaomi banner ad list is null");
                        ZeusAdsAnalytics.adEvent(info);
                    }
                    mLoadingAd = false;
                    return;
                }
                LogUtils.d(TAG, "[xiaomi banner ad onAdLoad] ");
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
                // The success event is sent once, and mLoadingAd is cleared before the banner is
                // shown so later callbacks send no request events.
                if (mLoadingAd) {
                    //埋点
                    AdsEventInfo info = new AdsEventInfo();
                    info.setEventName("sdk_request_ad_success");
                    info.setScene(mScene);
                    info.setAdType(AdType.BANNER);
                    info.setAdPlat(AdPlatform.XIAOMI_AD);
                    info.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(info);
                }
                mLoadingAd = false;
                mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.d(TAG, "[xiaomi banner ad onAdShow] ");
                        mShowing = true;
                        if (mListener != null) {
                            mListener.onAdShow(AdPlatform.XIAOMI_AD, mScene);
                        }
                        //埋点
                        AdsEventInfo info = new AdsEventInfo();
                        info.setEventName("show_ad");
                        info.setScene(mScene);
                        info.setAdType(AdType.BANNER);
                        info.setAdPlat(AdPlatform.XIAOMI_AD);
                        info.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(info);
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtils.d(TAG, "[xiaomi banner ad onAdClicked] ");
                        if (mListener != null) {
                            mListener.onAdClick(AdPlatform.XIAOMI_AD, mScene);
                        }
                        //埋点
                        AdsEventInfo info = new AdsEventInfo();
                        info.setEventName("click_ad");
                        info.setScene(mScene);
                        info.setAdType(AdType.BANNER);
                        info.setAdPlat(AdPlatform.XIAOMI_AD);
                        info.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(info);
                    }

                    @Override
                    public void onAdDismissed() {
                        LogUtils.d(TAG, "[xiaomi banner ad onAdDismissed] ");
                        // Dismissal by the user goes through hide, which empties the container,
                        // reports the close, and records the close time that starts the 60 second
                        // wait.
                        hide();
                    }

                    @Override
                    public void onAdRenderFail(int code, String msg) {
                        if (mListener != null) {
                            mListener.onAdError(code, "[onAdRenderFail] " + msg);
                        }
                    }
                });
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                LogUtils.e(TAG, "[xiaomi banner ad onError] code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
                if (mListener != null) {
                    mListener.onAdError(mmAdError.errorCode, mmAdError.errorMessage);
                }
                // A load error is reported to the listener every time, but the failure event is
                // sent only while the request is pending.
                if (mLoadingAd) {
                    //埋点
                    AdsEventInfo info = new AdsEventInfo();
                    info.setEventName("sdk_request_ad_failed");
                    info.setScene(mScene);
                    info.setAdType(AdType.BANNER);
                    info.setAdPlat(AdPlatform.XIAOMI_AD);
                    info.setAdPosId(mPosId);
                    info.setMsg("code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
                    ZeusAdsAnalytics.adEvent(info);
                }
                mLoadingAd = false;
            }
        });
    }

    @Override
    public void hide() {
        // Removing all views detaches the inner container as well, and show attaches it again on
        // the next call.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }
            mCloseBannerTime = System.currentTimeMillis();
        }
        // The banner is destroyed on every hide, so the next show always loads a new one.
        if (mBannerAd != null) {
            try {
                mBannerAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBannerAd = null;
        }
    }

    @Override
    public void destroy() {
        // Runs hide first so the banner is destroyed and any close is reported before the listener
        // and activity are released.
        hide();
        mListener = null;
        if (mBannerAdLoader != null) {
            mBannerAdLoader = null;
        }
        mActivity = null;
    }
}
