// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

/**
 * A loaded interstitial: laid over the activity's content.
 */
public class MMFullScreenInterstitialAd {
    private final String mPosId;
    private FullScreenInterstitialAdInteractionListener mListener;
    private View mView;

    MMFullScreenInterstitialAd(String posId) {
        mPosId = posId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        StandIn.post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                MMAdError error = StandIn.noContainer();
                mListener.onAdRenderFail(this, error.errorCode, error.errorMessage);
                return;
            }
            mView = StandIn.addPlaceholder(content, mPosId, StandIn.COLOR_INTERSTITIAL, "Close",
                    () -> mListener.onAdClicked(this), () -> mListener.onAdClosed(this));
            mListener.onAdShown(this);
        });
    }

    public void onDestroy() {
        StandIn.remove(mView);
        mView = null;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
