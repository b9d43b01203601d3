/*
 * Wraps the Xiaomi mediation full-screen interstitial behind the IInterstitialAd interface, adding
 * load-state tracking, analytics events and an optional click-to-reward mode. load() checks SDK
 * init and the current state, sends a request event, builds an MMAdConfig and starts the loader.
 * The load listener stores the returned ad, sets mLoaded and answers the one-shot
 * OnAdLoadListener. show() attaches the interaction listener and displays the stored ad, and the
 * shown, clicked and closed callbacks update mShowing and mOnReward and forward events to the
 * IInterstitialAdListener. A main-looper Handler clears mLoading 8 seconds after a request if no
 * callback came, and each close schedules a reward decision after 500 ms and a fresh load after 2
 * seconds.
 */
package com.zeus.ads.xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class MiInterstitialAd implements IInterstitialAd {

    private static final String TAG = MiInterstitialAd.class.getName();

    /**
     * Toast text shown when a reward-mode ad is displayed and the stored "adguide" flag is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    /**
     * Held weakly so this object does not keep the activity alive; load and show both check it
     * before use, and destroy clears it.
     */
    private WeakReference<Activity> mReference;

    private String mPosId;

    /**
     * Null if its construction threw or after destroy; load treats null as destroyed and show
     * treats it as not ready.
     */
    private MMAdFullScreenInterstitial mInterstitialLoader;

    /**
     * Last ad delivered by a successful load; show only displays it while mLoaded is also true.
     */
    private MMFullScreenInterstitialAd mInterstitialAd;
    private IInterstitialAdListener mListener;
    /**
     * One-shot load callback: called once with success or failure, then set to null, so a later
     * failure with no load caller goes to mListener instead.
     */
    private OnAdLoadListener mOnAdLoadListener;

    /**
     * True from a successful load until show is called or the ad is shown; isReady and load's
     * early success both depend on it.
     */
    private boolean mLoaded = false;
    private boolean mShowing = false;
    private boolean mIsReward;
    /**
     * Set by a click during display; decides between reward and reward-failed when a reward-mode
     * ad closes.
     */
    private boolean mOnReward = false;
    /**
     * True while a request is in flight; cleared by either load callback, by onAdShown or by the
     * timeout message.
     */
    private boolean mLoading = false;
    /**
     * Gates the success and failure analytics events so each pairs with an sdk_request_ad event
     * sent by load.
     */
    private boolean mLoadingAd;
    /**
     * Scene from the last show call, also stamped on load request events.
     */
    private String mScene;

    public MiInterstitialAd(Activity activity, String posId) {
        mReference = new WeakReference<>(activity);
        mPosId = posId;
        // A failure here is only printed, leaving the loader null so every later load reports
        // destroyed.
        try {
            mInterstitialLoader = new MMAdFullScreenInterstitial(activity, mPosId);
            mInterstitialLoader.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on the main looper and only handles LOADING_TIMEOUT, clearing mLoading so a request
        // with no callback does not block load forever.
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
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // An ad being displayed is never reported ready, even if mLoaded were still true.
        if (mShowing) {
            return false;
        }
        if (mInterstitialLoader == null || mInterstitialAd == null || !mLoaded) {
            return false;
        }
        LogUtils.d(TAG, "[xiaomi interstitial ad is ready] true");
        return true;
    }

    @Override
    public void load(OnAdLoadListener l) {
        // Guards run in order: init, destroyed, showing, already loaded, in flight; each answers
        // the caller at once without starting a request.
        if (!MiAd.sInit) {
            if (l != null) {
                l.onAdError(-1, "xiaomi ad no init.");
            }
            return;
        }
        if (mInterstitialLoader == null) {
            LogUtils.e(TAG, "[xiaomi interstitial ad is destroy] ");
            if (l != null) {
                l.onAdError(-1, "xiaomi interstitial ad is destroy");
            }
            return;
        } else if (mShowing) {
            LogUtils.w(TAG, "[xiaomi interstitial ad is showing] ");
            if (l != null) {
                l.onAdError(-1, "xiaomi interstitial ad is showing");
            }
            return;
        } else if (mInterstitialAd != null && mLoaded) {
            if (l != null) {
                l.onAdLoaded();
            }
            return;
        } else if (mLoading) {
            LogUtils.w(TAG, "[xiaomi interstitial ad is loading] " + mPosId);
            if (l != null) {
                l.onAdError(-1, "xiaomi interstitial ad is loading");
            }
            return;
        }

        // Stored only after the state checks pass, so a rejected call does not replace the
        // listener of a request still in flight.
        mOnAdLoadListener = l;
        if (mReference == null || mReference.get() == null) {
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(-1, "activity is null");
                mOnAdLoadListener = null;
            }
            return;
        }

        LogUtils.d(TAG, "[xiaomi interstitial ad posId] " + mPosId);

        mLoadingAd = true;

        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.INTERSTITIAL);
        adsEventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);

        // Image and view sizes are fixed at 1080 by 1920 whatever the orientation; only the
        // interstitial orientation follows the game.
        MMAdConfig adConfig = new MMAdConfig();
        // 支持deeplink
        adConfig.supportDeeplink = true;
        // 图像分辨率
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // 控件宽高
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // 按游戏方向设置插屏方向
        if (ZeusSDK.getInstance().isLandscapeGame()) {
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        } else {
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        }
        adConfig.setInsertActivity(mReference.get());
        mInterstitialLoader.load(adConfig, mLoadInterstitialAdListener);

        if (mHandler != null) {
            // 发送延时，8s后重置加载状态
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
        }

        // Set after the loader call; until a callback or the timeout clears it, further load calls
        // are rejected as loading.
        mLoading = true;
    }

    @Override
    public void show(String scene, boolean isReward) {
        // Scene and reward flag are stored even when not ready, so later analytics events carry
        // them.
        mScene = scene;
        mIsReward = isReward;
        if (mInterstitialLoader == null || mInterstitialAd == null || !mLoaded) {
            if (mListener != null) {
                mListener.onAdError(-1, "xiaomi interstitial ad is not ready,please load first.");
            }
            return;
        }
        // Cleared before display so a click on an earlier ad cannot grant a reward for this one.
        mOnReward = false;
        LogUtils.d(TAG, "[to show xiaomi interstitial ad] ");
        mInterstitialAd.setInteractionListener(mShowInterstitialAdListener);
        // If the activity is gone, nothing is displayed but mLoaded is still cleared below, so a
        // new load is needed.
        if (mReference != null && mReference.get() != null) {
            mInterstitialAd.showAd(mReference.get());
        }
        // Cleared as soon as display is requested, so isReady turns false and load starts a new
        // request unless an ad is showing.
        mLoaded = false;
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; later load calls then report destroyed.
        if (mInterstitialLoader != null) {
            mInterstitialLoader = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestroy();
            mInterstitialAd = null;
        }
        // Destroying during display still sends onAdClose so the caller is not left waiting; no
        // reward decision is made.
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }
            mShowing = false;
        }

        if (mHandler != null) {
            // Cancels a pending load timeout.
            mHandler.removeCallbacksAndMessages(null);
        }

        mListener = null;

        if (null != mReference) {
            mReference.clear();
            mReference = null;
        }
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mLoadInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        /**
         * 广告成功加载回调
         */
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            LogUtils.d(TAG, "[xiaomi interstitial ad onFullScreenInterstitialAdLoaded] " + ad);
            // The ad is stored before mLoaded is set, so isReady never sees mLoaded true with no
            // ad.
            mInterstitialAd = ad;

            // removeCallbacksAndMessages(null) drops every pending message, the timeout included.
            if (mHandler != null) {
                // 移除延时
                mHandler.removeCallbacksAndMessages(null);
            }

            mLoading = false;
            mLoaded = true;

            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }

            mLoadingAd = false;
        }

        /**
         * 加载广告错误回调
         */
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            LogUtils.e(TAG, "[xiaomi interstitial ad onFullScreenInterstitialAdLoadError] code=" + error.errorCode + ",msg=" + error.errorMessage);

            if (mHandler != null) {
                // 移除延时
                mHandler.removeCallbacksAndMessages(null);
            }

            mLoading = false;

            // The load caller gets the error if one is waiting; otherwise, as for the automatic
            // reload after close, it goes to the show listener.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(error.errorCode, error.errorMessage);
                mOnAdLoadListener = null;
            } else if (mListener != null) {
                mListener.onAdError(error.errorCode, error.errorMessage);
            }

            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + error.errorCode + ",msg=" + error.errorMessage);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }

            mLoadingAd = false;
        }
    };

    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener mShowInterstitialAdListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        /**
         * 广告展示
         */
        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            LogUtils.d(TAG, "[xiaomi interstitial ad onAdShow] ");
            // 移除延时
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            mLoading = false;
            // Both flags are cleared on display, so while mShowing is true load rejects new
            // requests.
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.XIAOMI_AD, mPosId);
            }

            // The hint toast appears only in reward mode and only when the stored "adguide" flag
            // is true.
            if (mIsReward) {
                if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                    ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
                }
            }
            mShowing = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            LogUtils.d(TAG, "[xiaomi interstitial ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.XIAOMI_AD, mPosId);
            }

            // A click is the only condition for the reward granted when the ad closes.
            mOnReward = true;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.XIAOMI_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            LogUtils.d(TAG, "[xiaomi interstitial ad onAdVideoComplete] ");
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            LogUtils.d(TAG, "[xiaomi interstitial ad onAdClosed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }

            // Cleared before the delayed tasks run, so the reload in 2 seconds is not rejected as
            // showing.
            mShowing = false;

            // After 500 ms on the main thread, a reward-mode ad sends onAdReward if clicked,
            // otherwise onAdRewardFailed; non-reward ads get neither.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (mListener != null) {
                                mListener.onAdReward(AdPlatform.XIAOMI_AD, mPosId);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onAdRewardFailed(AdPlatform.XIAOMI_AD, mPosId);
                            }
                        }
                        mOnReward = false;
                    }
                }
            }, 500L);

            // Reloads with no load listener, so a later failure reaches mListener; if destroy ran
            // first, load finds the loader null and only logs.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    load(null);
                }
            }, 2000L);
        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            LogUtils.d(TAG, "[xiaomi interstitial ad onAdVideoSkipped] ");
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
            LogUtils.e(TAG, "[xiaomi interstitial ad onAdRenderFail] ");
            if (mListener != null) {
                // A render failure is forwarded as an error; mShowing and mLoaded are not changed
                // here.
                mListener.onAdError(errorCode, errorMessage);
            }
        }
    };

    /**
     * Assigned in the constructor, so it exists before any load schedules the timeout.
     */
    private Handler mHandler;

    /**
     * 加载超时消息
     */
    private static final int LOADING_TIMEOUT = 1;

}
