// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final Context mContext;
    private final String mPosId;

    public MMAdBanner(Context context, String posId) {
        mContext = context;
        mPosId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = StandIn.requestError(mContext);
        StandIn.post(() -> {
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, mPosId)));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
