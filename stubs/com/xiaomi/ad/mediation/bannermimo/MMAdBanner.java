// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInLoader;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends StandInLoader {
    public MMAdBanner(Context context, String posId) {
        super(context, posId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        request(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, mPosId))),
                listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
