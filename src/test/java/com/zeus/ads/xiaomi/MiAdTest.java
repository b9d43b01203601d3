package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MiAdTest extends HostTest {

    @Test
    public void startsTheSdkOnlyAfterPrivacyConsent() {
        idle(1000);
        assertFalse(MiAd.sInit);
        assertNull(miAd.createSplashAd(activity, "splash", screen, "title", "desc"));

        agreeAndStart();
        assertNotNull(miAd.createSplashAd(activity, "splash", screen, "title", "desc"));
    }
}
