// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

/**
 * A loaded banner: shown in the config's banner container.
 */
public class MMBannerAd {
    private final MMAdConfig mConfig;
    private final String mPosId;
    private View mView;

    MMBannerAd(MMAdConfig config, String posId) {
        mConfig = config;
        mPosId = posId;
    }

    public void show(AdBannerActionListener listener) {
        StandIn.post(() -> {
            if (mConfig.getContainer() == null) {
                MMAdError error = StandIn.noContainer();
                listener.onAdRenderFail(error.errorCode, error.errorMessage);
                return;
            }
            mView = StandIn.addPlaceholder(mConfig.getContainer(), mPosId, StandIn.COLOR_BANNER, "Close",
                    listener::onAdClicked, listener::onAdDismissed);
            listener.onAdShow();
        });
    }

    public void destroy() {
        StandIn.remove(mView);
        mView = null;
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
