/*
 * Wraps the mediation SDK's rewarded video (MMAdRewardVideo) behind the IRewardVideoAd interface.
 * load() asks the SDK for an ad; the SDK answers through mLoadVideoAdListener, which stores the ad
 * and reports to the caller's one-shot OnAdLoadListener. show() attaches mShowVideoAdListener,
 * whose callbacks forward events to the app's IRewardVideoAdListener and, on close, report the
 * reward result and reload in the background. The flags mReady, mLoading and mShowing decide which
 * branch load(), show() and isReady() take. Each request, success, failure, show, click and finish
 * is also sent as an analytics event tagged with the scene passed to show().
 */
package com.zeus.ads.xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class MiVideoAd implements IRewardVideoAd {

    private static final String TAG = MiVideoAd.class.getName();
    private static final String GUIDE_HINT = "观看完整视频才能获得奖励！";
    /**
     * This is a Handler message code, not a duration; the 8-second delay is set in load().
     */
    private static final int LOADING_TIMEOUT = 1;

    private MMAdRewardVideo mVideoLoader;
    private MMRewardVideoAd mRewardVideoAd;
    private WeakReference<Activity> mReference;
    private IRewardVideoAdListener mListener;
    private OnAdLoadListener mOnAdLoadListener;
    private String mPosId;
    /**
     * Set only on a successful load and cleared on show, so one loaded ad can be shown at most
     * once.
     */
    private boolean mReady = false;
    private boolean mShowing = false;
    /**
     * Set by onAdReward or onAdVideoComplete during playback, and read and reset in the delayed
     * task posted from onAdClosed.
     */
    private boolean mOnReward = false;
    /**
     * Guards against overlapping requests; the timeout message clears it so a stuck request cannot
     * block loading forever.
     */
    private boolean mLoading = false;
    private Handler mHandler;
    private String mScene;
    /**
     * True only between an analytics request event and its result, so success and failure events
     * are logged only when paired with a request.
     */
    private boolean mLoadingAd;

    private MMAdRewardVideo.RewardVideoAdListener mLoadVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            LogUtils.d(TAG, "[xiaomi video ad onRewardVideoAdLoaded] " + mmRewardVideoAd);
            mRewardVideoAd = mmRewardVideoAd;
            if (mHandler != null) {
                // The handler only ever carries the timeout message, so this cancels the pending
                // timeout for the finished request.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mReady = true;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                // Cleared after one use so a later load result cannot reach an old caller.
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.setEventName("sdk_request_ad_success");
                info.setScene(mScene);
                info.setAdType(AdType.VIDEO);
                info.setAdPlat(AdPlatform.XIAOMI_AD);
                info.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(info);
            }
            mLoadingAd = false;
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError errInfo) {
            LogUtils.e(TAG, "[xiaomi video ad onRewardVideoAdLoadError] code=" + errInfo.errorCode + ",msg=" + errInfo.errorMessage);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(errInfo.errorCode, errInfo.errorMessage);
                mOnAdLoadListener = null;
            } else if (mListener != null) {
                mListener.onAdError(errInfo.errorCode, errInfo.errorMessage);
            }
            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.setEventName("sdk_request_ad_failed");
                info.setScene(mScene);
                info.setAdType(AdType.VIDEO);
                info.setAdPlat(AdPlatform.XIAOMI_AD);
                info.setAdPosId(mPosId);
                info.setMsg("code=" + errInfo.errorCode + ",msg=" + errInfo.errorMessage);
                ZeusAdsAnalytics.adEvent(info);
            }
            mLoadingAd = false;
        }
    };

    private MMRewardVideoAd.RewardVideoAdInteractionListener mShowVideoAdListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            LogUtils.d(TAG, "[xiaomi video ad onAdShown] ");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // The shown ad is spent; isReady() stays false until a new load succeeds.
            mReady = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.XIAOMI_AD, mPosId);
            }
            // The hint toast appears only when the stored "adguide" flag is true.
            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(GUIDE_HINT);
            }
            mShowing = true;

            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("show_ad");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.XIAOMI_AD);
            info.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            LogUtils.d(TAG, "[xiaomi video ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.XIAOMI_AD, mPosId);
            }

            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("click_ad");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.XIAOMI_AD);
            info.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
            LogUtils.e(TAG, "[xiaomi video ad onAdError] code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);
            // Clearing mShowing lets load() request a new ad after a playback error.
            mShowing = false;
            if (mListener != null) {
                mListener.onAdError(mmAdError.errorCode, mmAdError.errorMessage);
            }
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            LogUtils.d(TAG, "[xiaomi video ad onAdVideoComplete] ");
            mOnReward = true;
            if (mListener != null) {
                mListener.onVideoPlayFinish(AdPlatform.XIAOMI_AD, mPosId);
            }

            AdsEventInfo info = new AdsEventInfo();
            info.setEventName("play_finish");
            info.setScene(mScene);
            info.setAdType(AdType.VIDEO);
            info.setAdPlat(AdPlatform.XIAOMI_AD);
            info.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            LogUtils.d(TAG, "[xiaomi video ad onAdClosed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }
            mShowing = false;
            // Deferring by 500 ms gives onAdReward a chance to set mOnReward before it is read;
            // the flag is then reset so the next show starts from false.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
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
            }, 500);
            // Reloads 2000 ms after close with a null listener, so a ready ad is usually waiting
            // for the next show; failures reach mListener via onRewardVideoAdLoadError.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    load(null);
                }
            }, 2000);
        }

        @Override
        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
            LogUtils.d(TAG, "[xiaomi video ad onAdReward] ");
            mOnReward = true;
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            LogUtils.d(TAG, "[xiaomi video ad onAdVideoSkipped] ");
        }
    };

    /**
     * If the SDK constructor or onCreate throws, mVideoLoader stays null and every later load()
     * reports the ad as destroyed.
     */
    public MiVideoAd(Activity activity, String posId) {
        mReference = new WeakReference<>(activity);
        mPosId = posId;
        try {
            mVideoLoader = new MMAdRewardVideo(activity, posId);
            mVideoLoader.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound to the main looper, so the timeout runs on the UI thread like the SDK callbacks.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOADING_TIMEOUT:
                        mLoading = false;
                        break;
                }
            }
        };
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // A showing ad always counts as not ready, even if a new one has loaded meanwhile.
        if (mShowing) {
            return false;
        } else if (mVideoLoader != null && mRewardVideoAd != null && mReady) {
            LogUtils.d(TAG, "[xiaomi video ad is ready] true");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void load(OnAdLoadListener onAdLoadListener) {
        // Loading fails at once until the MiAd.sInit flag has been set.
        if (!MiAd.sInit) {
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdError(-1, "xiaomi ad no init.");
            }
            return;
        }
        if (mVideoLoader != null) {
            // Branch order matters: a showing ad blocks loading, a ready ad is reported loaded
            // without a new request, and an in-flight request is refused rather than duplicated.
            if (mShowing) {
                LogUtils.w(TAG, "[xiaomi video ad is showing] ");
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "xiaomi video ad is showing");
                }
            } else if (mRewardVideoAd != null && mReady) {
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdLoaded();
                }
            } else if (mLoading) {
                LogUtils.w(TAG, "[xiaomi video ad is loading] " + mPosId);
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "xiaomi video ad is loading");
                }
            } else {
                //start loading
                mOnAdLoadListener = onAdLoadListener;
                // The activity is held weakly, so it may already be gone; then the caller gets an
                // "activity is null" error and no request is sent.
                if (mReference != null && mReference.get() != null) {
                    LogUtils.d(TAG, "[xiaomi video ad posId] " + mPosId);
                    mLoadingAd = true;
                    AdsEventInfo info = new AdsEventInfo();
                    info.setEventName("sdk_request_ad");
                    info.setScene(mScene);
                    info.setAdType(AdType.VIDEO);
                    info.setAdPlat(AdPlatform.XIAOMI_AD);
                    info.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(info);

                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.supportDeeplink = true;
                    // Image and player-view sizes describe a 1080x1920 portrait screen.
                    adConfig.imageHeight = 1920;
                    adConfig.imageWidth = 1080;
                    // 入参是视频playerView的宽和高
                    adConfig.viewWidth = 1080;
                    adConfig.viewHeight = 1920;
                    // Reward count and name are passed as SDK config; the reward this class
                    // reports is only the onAdReward / onAdRewardFailed callback.
                    adConfig.rewardCount = 5;
                    adConfig.rewardName = "金币";
                    adConfig.userId = String.valueOf(ZeusSDK.getInstance().getUserId());
                    adConfig.setRewardVideoActivity(mReference.get());
                    mVideoLoader.load(adConfig, mLoadVideoAdListener);
                    if (mHandler != null) {
                        // After 8000 ms without a result, only mLoading is cleared; the stored
                        // listener is not called here.
                        mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 1000 * 8);
                    }
                    mLoading = true;
                    return;
                }
                if (mOnAdLoadListener != null) {
                    mOnAdLoadListener.onAdError(-1, "activity is null");
                    mOnAdLoadListener = null;
                }
            }
        } else {
            LogUtils.e(TAG, "[xiaomi video ad is destroy] ");
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdError(-1, "xiaomi video ad is destroy");
            }
        }
    }

    @Override
    public void show(String scene) {
        mScene = scene;
        // The same three conditions as isReady(), except mShowing is not checked.
        if (mVideoLoader != null && mRewardVideoAd != null && mReady) {
            // Reset so a reward from an earlier playback cannot carry over.
            mOnReward = false;
            LogUtils.d(TAG, "[to show xiaomi video ad] ");
            if (mReference != null && mReference.get() != null) {
                mRewardVideoAd.setInteractionListener(mShowVideoAdListener);
                mRewardVideoAd.showAd(mReference.get());
                // If the activity is gone, nothing is shown and mReady stays true, so a later
                // show() can try again.
                mReady = false;
            }
        } else if (mListener != null) {
            mListener.onAdError(-1, "xiaomi video ad is not ready,please load first.");
        }
    }

    @Override
    public void destroy() {
        if (mVideoLoader != null) {
            // A null loader makes later load() calls fail with the "destroy" error, and show() and
            // isReady() see no ad.
            mVideoLoader = null;
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
        // A destroy during playback still sends the app a close event before its listener is
        // dropped.
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.XIAOMI_AD, mPosId);
            }
            mShowing = false;
        }
        if (mHandler != null) {
            // Cancels a pending timeout; the delayed reward and reload tasks were posted through
            // ZeusSDK and are not removed here.
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }
}
