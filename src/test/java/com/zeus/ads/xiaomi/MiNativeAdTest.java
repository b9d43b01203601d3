/*
 * Checks the native ad. It loads with sizes of 0, and a show puts it into the container it is
 * given. hide closes it once however often it is called. After a close it reloads exactly 2000 ms
 * later and can then show in another container.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.zeus.ads.api.nativead.INativeAd;

import org.junit.Test;

import java.util.Arrays;

public class MiNativeAdTest extends HostTest {

    private final Recorder listener = new Recorder();
    private INativeAd nativeAd;

    private void loadNative() {
        agreeAndStart();
        nativeAd = miAd.createNativeAd(activity, "native", 0, 0);
        nativeAd.setAdListener(listener);
        // A null load listener is accepted. A successful load reports nothing to listener, as the
        // first hide check finds calls still empty.
        nativeAd.load(null);
        idle(0);
        assertTrue(nativeAd.isReady());
    }

    @Test
    public void showPutsTheAdIntoTheContainerAndHideClosesItOnce() {
        loadNative();
        // hide before any show reports nothing.
        nativeAd.hide();
        assertEquals(0, listener.calls.size());

        nativeAd.show(activity, screen, "menu");
        idle(0);
        assertNotNull(button(screen, "Close"));
        assertEquals(Arrays.asList("onAdShow"), listener.calls);
        assertEquals(1, events("show_ad"));

        nativeAd.hide();
        // The second hide adds no second onAdClose.
        nativeAd.hide();
        assertEquals(Arrays.asList("onAdShow", "onAdClose"), listener.calls);
    }

    @Test
    public void closeReportsCloseAndTheNextAdShowsInAnotherContainer() {
        loadNative();
        nativeAd.show(activity, screen, "menu");
        idle(0);
        press(screen, "Close");
        assertEquals(Arrays.asList("onAdShow", "onAdClose"), listener.calls);
        // The reload after the close is ready exactly 2000 ms later: isReady is false at 1999 ms
        // and true at 2000.
        idle(1999);
        assertFalse(nativeAd.isReady());
        idle(1);
        assertTrue(nativeAd.isReady());
        // Two requests: the first load and the reload after the close.
        assertEquals(2, events("sdk_request_ad"));

        // other is added under screen so that it is attached to the activity. The Close button
        // must appear in other, not in screen.
        FrameLayout other = new FrameLayout(activity);
        screen.addView(other);
        nativeAd.show(activity, other, "pause");
        idle(0);
        assertNotNull(button(other, "Close"));
    }
}
