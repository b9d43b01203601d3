// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;
import com.xiaomi.ad.mediation.internal.StandInLoader;

/**
 * Loads a splash and shows it in the config's splash container, until the user skips it or its
 * display time is up.
 */
public class MMAdSplash extends StandInLoader {
    public static final long DISPLAY_MILLIS = 5000;

    public MMAdSplash(Context context, String posId) {
        super(context, posId);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        request(() -> {
            ViewGroup container = config.getContainer();
            if (container == null) {
                listener.onError(StandIn.noContainer());
                return;
            }
            View[] splash = new View[1];
            Runnable dismiss = () -> {
                StandIn.remove(splash[0]);
                listener.onAdDismissed();
            };
            splash[0] = StandIn.addPlaceholder(container, mPosId, StandIn.COLOR_SPLASH, "Skip",
                    listener::onAdClicked, () -> {
                        StandIn.cancel(dismiss);
                        listener.onAdSkip();
                    });
            listener.onAdShow();
            StandIn.postDelayed(dismiss, DISPLAY_MILLIS);
        }, listener::onError);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
