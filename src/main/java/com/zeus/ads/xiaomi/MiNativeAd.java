/*
 * Wraps a template ad loader from the mediation SDK behind the INativeAd interface: load()
 * requests one template ad that the SDK renders into a private FrameLayout, and show() attaches
 * that FrameLayout to the caller's container and starts display. The flags mLoaded, mLoading and
 * mShowing are shared by the public methods and by the two SDK listener objects, and load()
 * answers at once, without a new request, while an ad is cached, loading or showing. A main-thread
 * message clears mLoading 8 seconds after a request, so a load that never calls back does not
 * block later loads. After an ad is dismissed it reloads itself 2 seconds later with no load
 * listener. Analytics events are sent for request, request success or failure, show and click.
 */
package com.zeus.ads.xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.List;

public class MiNativeAd implements INativeAd {
    private static final String TAG = MiNativeAd.class.getName();

    private Handler mHandler;
    private String mPosId;
    private MMTemplateAd mNativeAd;
    private MMAdTemplate mNativeAdLoader;
    private INativeAdListener mListener;
    private FrameLayout mNativeAdContainer;
    private ViewGroup mContainer;

    private boolean mLoaded = false;
    private boolean mShowing = false;
    private boolean mLoading = false;

    /**
     * Message code for the load timeout; the handler built in the constructor clears mLoading when
     * it arrives.
     */
    private static final int LOADING_TIMEOUT = 1;

    private OnAdLoadListener mOnAdLoadListener;

    /**
     * If creating the SDK loader throws, the exception is only printed and mNativeAdLoader stays
     * null, so isReady() returns false and load() reports the ad as destroyed.
     */
    public MiNativeAd(Activity activity, String posId) {
        mPosId = posId;
        mNativeAdContainer = new FrameLayout(activity);
        try {
            mNativeAdLoader = new MMAdTemplate(activity.getApplication(), mPosId);
            mNativeAdLoader.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound to the main looper, so the timeout runs on the UI thread whichever thread builds
        // this object; it only clears the loading flag and notifies no listener.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                }
            }
        };
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        if (mShowing) {
            return false;
        }
        if (mNativeAdLoader == null || mNativeAd == null || !mLoaded) {
            return false;
        }
        LogUtils.d(TAG, "[xiaomi native ad is ready] true");
        return true;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        if (!MiAd.sInit) {
            if (listener != null) {
                listener.onAdError(-1, "xiaomi ad no init.");
            }
            return;
        }
        if (mNativeAdLoader == null) {
            LogUtils.e(TAG, "[xiaomi native ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "xiaomi native ad is destroy");
            }
            return;
        }
        if (mShowing) {
            LogUtils.w(TAG, "[xiaomi native ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "xiaomi native ad is showing");
            }
            return;
        }
        // A cached, unshown ad is reported as loaded right away; this listener is not stored, so
        // it gets no later callbacks.
        if (mNativeAd != null && mLoaded) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        if (mLoading) {
            LogUtils.w(TAG, "[xiaomi native ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "xiaomi native ad is loading");
            }
            return;
        }
        // Kept until the load callback fires once, which calls it and then clears it.
        mOnAdLoadListener = listener;
        LogUtils.d(TAG, "[xiaomi native ad posId] " + mPosId);
        // Marks a request in flight for analytics, so each request sends at most one success or
        // failure event.
        mLoadingAd = true;
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName("sdk_request_ad");
        // The scene is the one passed to the last show() call; before any show it is null.
        eventInfo.setScene(mScene);
        eventInfo.setAdType(AdType.NATIVE);
        eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
        eventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(eventInfo);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        // The container is cleared so a previous template view is not left under the new one, and
        // given 50 px padding on each side.
        mNativeAdContainer.removeAllViews();
        mNativeAdContainer.setVisibility(View.VISIBLE);
        mNativeAdContainer.setPadding(50, 50, 50, 50);
        adConfig.setTemplateContainer(mNativeAdContainer);
        mNativeAdLoader.load(adConfig, mLoadNativeAdListener);
        if (mHandler != null) {
            // Timeout of 8000 ms after the request is issued.
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
        }
        mLoading = true;
    }

    private String mScene;

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        mContainer = container;
        mScene = scene;
        if (mNativeAdLoader == null || mNativeAd == null || !mLoaded) {
            if (mListener != null) {
                mListener.onAdError(-1, "xiaomi native ad is not ready,please load first.");
            }
            return;
        }
        if (container == null || mNativeAdContainer == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "xiaomi native ad container is null.");
            }
            return;
        }
        // Any existing child views of the caller's container are removed before the ad container
        // is attached, so only the ad is shown. A dismissed ad leaves the ad container in the
        // container it was shown in, so it is detached from there first.
        if (mNativeAdContainer.getParent() != null) {
            ((ViewGroup) mNativeAdContainer.getParent()).removeView(mNativeAdContainer);
        }
        container.removeAllViews();
        mContainer.setVisibility(View.VISIBLE);
        mNativeAdContainer.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mNativeAdContainer, layoutParams);
        LogUtils.d(TAG, "[to show xiaomi native ad] ");
        mNativeAd.showAd(mShowNativeAdListener);
        // The loaded flag is cleared once showAd is called, so the same ad cannot be shown twice
        // and the next load() issues a fresh request.
        mLoaded = false;
    }

    @Override
    public void hide() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }
            mShowing = false;
        }
    }

    @Override
    public void destroy() {
        if (mNativeAdLoader != null) {
            mNativeAdLoader = null;
        }
        if (mNativeAd != null) {
            mNativeAd = null;
        }
        hide();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
    }

    private boolean mLoadingAd;

    /**
     * Load callback for the request made in load(); both paths cancel the timeout and clear the
     * loading flag first.
     */
    private MMAdTemplate.TemplateAdListener mLoadNativeAdListener = new MMAdTemplate.TemplateAdListener() {
        @Override
        public void onTemplateAdLoaded(List<MMTemplateAd> list) {
            LogUtils.d(TAG, "[xiaomi native ad onTemplateAdLoaded] " + list);
            if (mHandler != null) {
                // Passing null removes every pending message on this handler, which is only the
                // timeout.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // Only the first ad of the list is used; a null or empty list, or a null first
            // element, falls through to the error path below.
            if (list != null && list.size() > 0) {
                mNativeAd = list.get(0);
                if (mNativeAd != null) {
                    mLoaded = true;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdLoaded();
                        mOnAdLoadListener = null;
                    }
                    if (mLoadingAd) {
                        AdsEventInfo eventInfo = new AdsEventInfo();
                        eventInfo.setEventName("sdk_request_ad_success");
                        eventInfo.setScene(mScene);
                        eventInfo.setAdType(AdType.NATIVE);
                        eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                        eventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(eventInfo);
                    }
                    mLoadingAd = false;
                    return;
                }
            }
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(-1, "xiaomi native ad return data error");
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_failed");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.NATIVE);
                eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setMsg("xiaomi native ad return data error");
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onTemplateAdLoadError(MMAdError mmAdError) {
            LogUtils.e(TAG,
                    "[xiaomi native ad onTemplateAdLoadError] code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // A waiting load listener takes the error; otherwise, as with the background reload
            // after a dismiss, which passes no listener, the error goes to the ad listener.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(mmAdError.errorCode, mmAdError.errorMessage);
                mOnAdLoadListener = null;
            } else if (mListener != null) {
                mListener.onAdError(mmAdError.errorCode, mmAdError.errorMessage);
            }
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad_failed");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.NATIVE);
                eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                eventInfo.setAdPosId(mPosId);
                eventInfo.setMsg("code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }
    };

    /**
     * Display callbacks for the ad passed to showAd in show().
     */
    private MMTemplateAd.TemplateAdInteractionListener mShowNativeAdListener = new MMTemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[xiaomi native ad onAdShow] ");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // Showing sets mShowing, which makes isReady() false and load() refuse until the ad is
            // dismissed or hidden.
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.XIAOMI_AD, mPosId);
            }
            mShowing = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("show_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.NATIVE);
            eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdRenderFailed() {
            LogUtils.e(TAG, "[xiaomi native ad onAdRenderFailed] ");
            if (mListener != null) {
                mListener.onAdError(-1, "onAdRenderFailed");
            }
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[xiaomi native ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.XIAOMI_AD, mPosId);
            }
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("click_ad");
            eventInfo.setScene(mScene);
            eventInfo.setAdType(AdType.NATIVE);
            eventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
            eventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdDismissed() {
            LogUtils.d(TAG, "[xiaomi native ad onAdClose] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }
            // mShowing is cleared before the delayed reload so that load() does not refuse it as
            // showing; the reload runs 2000 ms later on the main thread.
            mShowing = false;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    load(null);
                }
            }, 2000L);
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[xiaomi native ad onAdLoaded] ");
        }

        @Override
        public void onError(MMAdError mmAdError) {
            LogUtils.e(TAG, "[xiaomi native ad onError] code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
            if (mListener != null) {
                mListener.onAdError(mmAdError.errorCode, mmAdError.errorMessage);
            }
        }
    };
}
