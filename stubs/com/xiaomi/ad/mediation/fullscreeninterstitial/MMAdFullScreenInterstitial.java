// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInLoader;

public class MMAdFullScreenInterstitial extends StandInLoader {
    public MMAdFullScreenInterstitial(Context context, String posId) {
        super(context, posId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        request(() -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(mPosId)),
                listener::onFullScreenInterstitialAdLoadError);
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
