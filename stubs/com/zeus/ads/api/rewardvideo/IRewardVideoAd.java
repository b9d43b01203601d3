// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

public interface IRewardVideoAd {
    void setAdListener(IRewardVideoAdListener listener);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(String scene);

    void destroy();
}
