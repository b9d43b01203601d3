// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

/**
 * A loaded template ad: rendered into the config's template container.
 */
public class MMTemplateAd {
    private final MMAdConfig mConfig;
    private final String mPosId;

    MMTemplateAd(MMAdConfig config, String posId) {
        mConfig = config;
        mPosId = posId;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        StandIn.post(() -> {
            if (mConfig.getContainer() == null) {
                listener.onAdRenderFailed();
                return;
            }
            StandIn.addPlaceholder(mConfig.getContainer(), mPosId, StandIn.COLOR_TEMPLATE, "Close",
                    listener::onAdClicked, listener::onAdDismissed);
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdRenderFailed();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onError(MMAdError error);
    }
}
