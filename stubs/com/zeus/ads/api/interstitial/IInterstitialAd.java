// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IInterstitialAd {
    void setAdListener(IInterstitialAdListener listener);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(String scene, boolean isReward);

    void destroy();
}
