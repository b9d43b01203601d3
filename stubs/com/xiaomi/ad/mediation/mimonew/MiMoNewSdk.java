// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.StandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static boolean sStarted;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (config.debug) {
            Log.d(StandIn.TAG, "init appId=" + appId + ",appName=" + appName);
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            StandIn.post(() -> listener.onFailed(StandIn.ERROR_PARAMS));
            return;
        }
        StandIn.post(() -> {
            sStarted = true;
            listener.onSuccess();
        });
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
