/*
 * Checks the splash shown into screen. One show loads and shows it, with one request, one success
 * and one show event. A tap reports a click, and Skip closes it and empties screen. With no
 * network only the error reaches the listener.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertEquals;

import com.zeus.ads.api.splash.ISplashAd;

import org.junit.Test;

import java.util.Arrays;

public class MiSplashAdTest extends HostTest {

    private final Recorder listener = new Recorder();

    /**
     * show alone loads the splash, with no separate load call, so one idle delivers both
     * onAdLoaded and onAdShow.
     */
    private ISplashAd showSplash() {
        agreeAndStart();
        ISplashAd splash = miAd.createSplashAd(activity, "splash", screen, "title", "desc");
        splash.setAdListener(listener);
        splash.show("launch");
        idle(0);
        return splash;
    }

    @Test
    public void showReportsLoadedAndShownThenClickAndSkipClose() {
        showSplash();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), listener.calls);
        assertEquals(1, events("sdk_request_ad"));
        assertEquals(1, events("sdk_request_ad_success"));
        assertEquals(1, events("show_ad"));

        // The splash's close button carries the word Skip, so the helpers look it up by that word.
        tapAd(screen, "Skip");
        press(screen, "Skip");
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClick", "onAdClose"), listener.calls);
        assertEquals(1, events("click_ad"));
        // Skip removed the ad's view, leaving screen with no children.
        assertEquals(0, screen.getChildCount());
    }

    @Test
    public void withNoNetworkReportsAnErrorAndAFailedRequestButNoShow() {
        takeNetworkAway();
        showSplash();
        assertEquals(1, listener.calls.size());
        assertEquals("onAdError:network not connected", listener.calls.get(0));
        assertEquals(1, events("sdk_request_ad_failed"));
        // Adding the two counts checks in one assert that neither a success nor a show event was
        // logged.
        assertEquals(0, events("sdk_request_ad_success") + events("show_ad"));
    }
}
