// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad request. Of the containers, a request sets the one of its own ad type.
 */
public class MMAdConfig {
    public enum Orientation {
        ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL
    }

    public int splashAdTimeOut;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean supportDeeplink;
    public Orientation interstitialOrientation;
    public int rewardCount;
    public String rewardName;
    public String userId;

    private ViewGroup mContainer;

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setSplashContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setBannerContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        mContainer = container;
    }

    // The stand-in shows its views in the container above or in the activity given to showAd, so
    // the activity setters keep nothing.
    public void setSplashActivity(Activity activity) {
    }

    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }
}
