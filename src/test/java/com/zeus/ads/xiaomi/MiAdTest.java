/*
 * Checks that MiAd starts its SDK only after privacy consent, and that every ad factory returns
 * null rather than an ad when a required argument is missing.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MiAdTest extends HostTest {

    @Test
    public void startsTheSdkOnlyAfterPrivacyConsent() {
        // A full second of looper time without consent must still leave the SDK unstarted, and the
        // splash factory refuses while it is.
        idle(1000);
        assertFalse(MiAd.sInit);
        assertNull(miAd.createSplashAd(activity, "splash", screen, "title", "desc"));

        agreeAndStart();
        assertNotNull(miAd.createSplashAd(activity, "splash", screen, "title", "desc"));
    }

    @Test
    public void factoriesRefuseAMissingActivityPositionIdOrBannerContainer() {
        // Each call leaves out one thing: a null activity, an empty position id, or for the banner
        // a null container. Native sizes of 0 are not refused; the native tests create working ads
        // with them.
        agreeAndStart();
        assertNull(miAd.createSplashAd(null, "splash", screen, "title", "desc"));
        assertNull(miAd.createSplashAd(activity, "", screen, "title", "desc"));
        assertNull(miAd.createBannerAd(null, "banner", screen));
        assertNull(miAd.createBannerAd(activity, "", screen));
        assertNull(miAd.createBannerAd(activity, "banner", null));
        assertNull(miAd.createInterstitialAd(null, "interstitial"));
        assertNull(miAd.createInterstitialAd(activity, ""));
        assertNull(miAd.createRewardVideoAd(null, "video"));
        assertNull(miAd.createRewardVideoAd(activity, ""));
        assertNull(miAd.createNativeAd(null, "native", 0, 0));
        assertNull(miAd.createNativeAd(activity, "", 0, 0));
    }
}
