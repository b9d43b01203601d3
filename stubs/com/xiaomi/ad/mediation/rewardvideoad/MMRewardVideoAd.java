// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

/**
 * A loaded reward video: laid over the activity's content. Played for {@link #VIDEO_MILLIS}, it
 * completes and earns its reward; closed before that, it is skipped.
 */
public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;

    private final String mPosId;
    private RewardVideoAdInteractionListener mListener;

    MMRewardVideoAd(String posId) {
        mPosId = posId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        StandIn.post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                mListener.onAdError(this, StandIn.noContainer());
                return;
            }
            boolean[] complete = new boolean[1];
            Runnable play = () -> {
                complete[0] = true;
                mListener.onAdVideoComplete(this);
                mListener.onAdReward(this, new MMAdReward());
            };
            StandIn.addPlaceholder(content, mPosId, StandIn.COLOR_REWARD_VIDEO, "Close",
                    () -> mListener.onAdClicked(this), () -> {
                        if (!complete[0]) {
                            StandIn.cancel(play);
                            mListener.onAdVideoSkipped(this);
                        }
                        mListener.onAdClosed(this);
                    });
            mListener.onAdShown(this);
            StandIn.postDelayed(play, VIDEO_MILLIS);
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
