/*
 * Bridges the Zeus ad plugin API to the Xiaomi MiMo SDK: it initializes the SDK once and builds
 * the banner, splash, interstitial, reward-video and native ad objects for this platform. Init
 * stores the context and app id, and starts the SDK only once the privacy policy is agreed, either
 * at once or later through onPrivacyPolicyAgree. The static sInit flag is set only by the SDK init
 * callback and is read by the ad classes before they load. Each create method returns null when
 * its activity or position id is missing.
 */
package com.zeus.ads.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;

public class MiAd extends IAdPluginAdapter implements PrivatePolicyCallback {

    private static final String TAG = MiAd.class.getName();

    /**
     * Context and app id are kept from init because onPrivacyPolicyAgree may run later, outside
     * init, and needs both.
     */
    private Context mContext;
    private String mAppId;
    /**
     * Shared by every ad class of this plugin: true after the SDK reports success, and set back to
     * false if it reports failure.
     */
    public static boolean sInit = false;
    
    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.XIAOMI_AD;
    }

    @Override
    public void init(Context context, AdInitParams adInitParams) {
        LogUtils.i(TAG, "[xiaomi ad plugin init] version=v5.0.0");
        mContext = context;
        mAppId = adInitParams.getAppId();
        // When the policy is not yet agreed, nothing starts here and the SDK waits for the
        // onPrivacyPolicyAgree callback.
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            onPrivacyPolicyAgree();
        }
    }

    @Override
    public void onPrivacyPolicyAgree() {
        String appName = AppUtils.getAppName(mContext);
        // Skips when the SDK is already initialized, or when the app id or app name is empty,
        // because MiMoNewSdk.init needs both strings.
        if (sInit || TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(appName)) {
            return;
        }
        LogUtils.d(TAG, "[xiaomi ad appId] " + mAppId + "; appName = " + appName);
        // The SDK debug flag follows the Zeus debug mode, so SDK logging is on only in debug
        // builds of the host.
        MiMoNewSdk.init(mContext, mAppId, appName, new MIMOAdSdkConfig.Builder().setDebug(ZeusSDK.getInstance().isDebugMode()).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "[onSdkInitSuccess] ");
                sInit = true;
            }

            @Override
            public void onFailed(int code) {
                LogUtils.w(TAG, "[onSdkInitFailed] ");
                sInit = false;
            }
        });
    }

    @Override
    public boolean isSupport(AdType adType) {
        // Five ad types are accepted here, and each has a matching create method below.
        return adType == AdType.SPLASH ||
                adType == AdType.BANNER ||
                adType == AdType.INTERSTITIAL ||
                adType == AdType.NATIVE ||
                adType == AdType.VIDEO;
    }


    @Override
    public void destroy() {

    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String posId, ViewGroup container, String title, String desc) {
        LogUtils.d(TAG, "[createSplashAd] activity=" + activity + ",posId=" + posId + ",title=" + title + ",desc=" + desc);
        // Among the create methods, only splash refuses to build when the SDK is not initialized;
        // the banner checks sInit later, in its show method.
        if (!sInit) {
            LogUtils.e(TAG, "[xiaomi ad sdk is not init] ");
            return null;
        }
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new MiSplashAd(activity, posId, container);
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String posId, ViewGroup container) {
        LogUtils.d(TAG, "[createBannerAd] activity=" + activity + ",posId=" + posId);
        // A banner also needs a container, because it is drawn into a view the caller owns.
        if (activity == null || TextUtils.isEmpty(posId) || container == null) {
            return null;
        }
        return new MiBannerAd(activity, posId, container);
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[createInterstitialAd] activity=" + activity + ",posId=" + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new MiInterstitialAd(activity, posId);
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[createRewardVideoAd] activity=" + activity + ",posId=" + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new MiVideoAd(activity, posId);
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId, int imageWidth, int imageHeight) {
        LogUtils.d(TAG, "[createNativeAd] activity=" + activity + ",posId=" + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new MiNativeAd(activity, posId);
    }


}
