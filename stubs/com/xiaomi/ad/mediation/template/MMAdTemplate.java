// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInLoader;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate extends StandInLoader {
    public MMAdTemplate(Context context, String posId) {
        super(context, posId);
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        request(() -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config, mPosId))),
                listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
