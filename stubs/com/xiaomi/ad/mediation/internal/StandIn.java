// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * What the ads of this stand-in share: the answers posted to the main looper, as from a network,
 * and the placeholder that an ad shows.
 */
public class StandIn {
    public static final String TAG = "MiAdStandIn";
    public static final int ERROR_PARAMS = 1001;
    public static final int ERROR_NOT_STARTED = 1002;
    public static final int ERROR_NO_NETWORK = 1003;
    public static final int ERROR_NO_CONTAINER = 1004;

    public static final int COLOR_SPLASH = 0xFF1565C0;
    public static final int COLOR_BANNER = 0xFF2E7D32;
    public static final int COLOR_INTERSTITIAL = 0xFF6A1B9A;
    public static final int COLOR_TEMPLATE = 0xFFE65100;
    public static final int COLOR_REWARD_VIDEO = 0xFFC62828;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    public static MMAdError noContainer() {
        return new MMAdError(ERROR_NO_CONTAINER, "no container to show the ad in");
    }

    /**
     * Adds a box of the given colour with "Ad" and the position id to the parent: a tap on it runs
     * onClick; its button, with the word closeWord, removes it and runs onClose.
     */
    public static View addPlaceholder(ViewGroup parent, String posId, int color, String closeWord,
                                      Runnable onClick, Runnable onClose) {
        Context context = parent.getContext();
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        box.setOnClickListener(v -> onClick.run());
        TextView label = new TextView(context);
        label.setText("Ad\n" + posId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText(closeWord);
        close.setOnClickListener(v -> {
            remove(box);
            onClose.run();
        });
        box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
