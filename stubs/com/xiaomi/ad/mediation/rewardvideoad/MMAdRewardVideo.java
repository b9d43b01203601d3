// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInLoader;

public class MMAdRewardVideo extends StandInLoader {
    public MMAdRewardVideo(Context context, String posId) {
        super(context, posId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        request(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(mPosId)), listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
