/*
 * Checks the banner's life in its container. A show loads the ad and lays it in. Close removes it,
 * reports the close and hides the container. A show right after is refused without a new SDK
 * request, and a show before consent fails at once.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;

import com.zeus.ads.api.banner.IBannerAd;

import org.junit.Test;

import java.util.Arrays;

public class MiBannerAdTest extends HostTest {

    /**
     * JUnit makes a new test instance for each test method, so calls always starts empty.
     */
    private final Recorder listener = new Recorder();

    private IBannerAd banner(FrameLayout container) {
        IBannerAd banner = miAd.createBannerAd(activity, "banner", container);
        banner.setAdListener(listener);
        return banner;
    }

    @Test
    public void showLaysTheBannerIntoTheContainerAndCloseHidesIt() {
        agreeAndStart();
        FrameLayout container = new FrameLayout(activity);
        IBannerAd banner = banner(container);
        banner.show("home");
        // Both the load answer and the show are posted to the main looper, so nothing is reported
        // until it idles.
        idle(0);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), listener.calls);
        assertNotNull(button(container, "Close"));
        assertEquals(1, events("show_ad"));

        press(container, "Close");
        assertEquals("onAdClose", listener.calls.get(2));
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        // The second show comes straight after the close. It fails with MiAd's own message, and
        // the request count stays at 1, so MiAd refuses before asking the SDK.
        banner.show("home");
        idle(0);
        assertEquals("onAdError:小米Banner广告展示必须间隔60s以上", listener.calls.get(3));
        assertEquals(1, events("sdk_request_ad"));
    }

    @Test
    public void showBeforeTheSdkHasStartedIsRefused() {
        // There is no agreeAndStart here, so the SDK is not started. The error is MiAd's own text,
        // not the loader's "sdk not started", so MiAd refuses before any request.
        banner(screen).show("home");
        idle(0);
        assertEquals(Arrays.asList("onAdError:xiaomi ad no init."), listener.calls);
    }
}
