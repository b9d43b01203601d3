// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

/**
 * Loads a splash and shows it in the config's splash container, until the user skips it or its
 * display time is up.
 */
public class MMAdSplash {
    public static final long DISPLAY_MILLIS = 5000;

    private final Context mContext;
    private final String mPosId;

    public MMAdSplash(Context context, String posId) {
        mContext = context;
        mPosId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdError error = StandIn.requestError(mContext);
        StandIn.post(() -> {
            ViewGroup container = config.getContainer();
            if (error != null || container == null) {
                listener.onError(error != null ? error : StandIn.noContainer());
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
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
