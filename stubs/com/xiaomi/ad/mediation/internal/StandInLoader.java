// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.function.Consumer;

/**
 * What the loaders of every ad type share: one position id, and a request that is answered on the
 * main looper, as from a network.
 */
public abstract class StandInLoader {
    protected final Context mContext;
    protected final String mPosId;

    protected StandInLoader(Context context, String posId) {
        mContext = context;
        mPosId = posId;
    }

    public void onCreate() {
    }

    /**
     * Posts onLoaded, or onError with why the request fails.
     */
    protected void request(Runnable onLoaded, Consumer<MMAdError> onError) {
        MMAdError error = failure();
        StandIn.post(() -> {
            if (error != null) {
                onError.accept(error);
            } else {
                onLoaded.run();
            }
        });
    }

    private MMAdError failure() {
        if (!MiMoNewSdk.isStarted()) {
            return new MMAdError(StandIn.ERROR_NOT_STARTED, "sdk not started");
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new MMAdError(StandIn.ERROR_NO_NETWORK, "network not connected");
        }
        return null;
    }
}
