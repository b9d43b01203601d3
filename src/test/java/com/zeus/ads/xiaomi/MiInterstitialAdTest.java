/*
 * Checks the interstitial's load and show cycle. Only one load may be pending, a show needs a
 * loaded ad, a rewarded show pays only if the ad was tapped, and a load error goes to the load
 * listener when there is one. loadInterstitial gives consent, creates the ad with listener for its
 * events, loads with loadListener and idles so the answer arrives.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.core.impl.storage.ZeusStorageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MiInterstitialAdTest extends HostTest {

    private final Recorder listener = new Recorder();
    private final Recorder loadListener = new Recorder();
    private IInterstitialAd interstitial;

    /**
     * The activity's content frame, over which the interstitial lays its placeholder with its
     * Close button.
     */
    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private void loadInterstitial() {
        agreeAndStart();
        interstitial = miAd.createInterstitialAd(activity, "interstitial");
        interstitial.setAdListener(listener);
        interstitial.load(loadListener);
        idle(0);
    }

    @Test
    public void loadMakesItReadyAndASecondLoadWhilePendingIsRefused() {
        agreeAndStart();
        interstitial = miAd.createInterstitialAd(activity, "interstitial");
        Recorder second = new Recorder();
        interstitial.load(loadListener);
        // This load comes before the first one is answered, so its own listener gets the refusal.
        // isReady stays false until the looper idles.
        interstitial.load(second);
        assertFalse(interstitial.isReady());
        idle(0);
        assertEquals(Arrays.asList("onAdLoaded"), loadListener.calls);
        assertEquals(Arrays.asList("onAdError:xiaomi interstitial ad is loading"), second.calls);
        assertTrue(interstitial.isReady());
        // One request and one success show that the refused load never reached the SDK.
        assertEquals(1, events("sdk_request_ad"));
        assertEquals(1, events("sdk_request_ad_success"));
    }

    @Test
    public void showBeforeAnyLoadIsNotReady() {
        agreeAndStart();
        interstitial = miAd.createInterstitialAd(activity, "interstitial");
        interstitial.setAdListener(listener);
        interstitial.show("level", false);
        assertEquals(Arrays.asList("onAdError:xiaomi interstitial ad is not ready,please load first."), listener.calls);
    }

    @Test
    public void tappedRewardedShowPaysAfterCloseWithGuideToastAndReloads() {
        // With adguide saved, a rewarded show also shows the toast checked below. The untapped
        // test does not save it and expects no toast.
        ZeusStorageManager.getInstance().saveBoolean("adguide", true);
        loadInterstitial();
        interstitial.show("level", true);
        idle(0);
        assertEquals("点击广告才能获得奖励！", ShadowToast.getTextOfLatestToast());
        // The show uses up the loaded ad, so isReady is false until the reload.
        assertFalse(interstitial.isReady());

        // tapAd clicks the ad box and press clicks its Close button, which gives onAdClick before
        // onAdClose. The request count stays at 1 because no reload has run yet.
        tapAd(content(), "Close");
        press(content(), "Close");
        assertEquals(Arrays.asList("onAdShow", "onAdClick", "onAdClose"), listener.calls);
        assertEquals(1, events("click_ad"));
        assertEquals(1, events("sdk_request_ad"));
        // The reward comes 500 ms after the close, not at it. At 499 ms there are still three
        // calls, and one more millisecond brings onAdReward.
        idle(499);
        assertEquals(3, listener.calls.size());
        idle(1);
        assertEquals("onAdReward", listener.calls.get(3));

        // By 2000 ms after the close (499 + 1 + 1500) the ad has reloaded by itself without any
        // further callback to listener.
        idle(1500);
        assertTrue(interstitial.isReady());
        assertEquals(4, listener.calls.size());
    }

    @Test
    public void untappedRewardedShowFailsTheRewardWithoutGuideToast() {
        loadInterstitial();
        interstitial.show("level", true);
        idle(0);
        // No toast at all was shown, since adguide was not saved in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        press(content(), "Close");
        // Without a tap, the same 500 ms after the close brings onAdRewardFailed instead of
        // onAdReward.
        idle(500);
        assertEquals(Arrays.asList("onAdShow", "onAdClose", "onAdRewardFailed"), listener.calls);
    }

    @Test
    public void withNoNetworkTheLoadErrorGoesToTheLoadListenerElseToTheAdListener() {
        // With no network, the first load's error goes to loadListener only, and listener stays
        // empty.
        takeNetworkAway();
        loadInterstitial();
        assertEquals(Arrays.asList("onAdError:network not connected"), loadListener.calls);
        assertEquals(0, listener.calls.size());

        // A load with a null listener sends the same error to the ad listener instead. Both failed
        // requests are counted.
        interstitial.load(null);
        idle(0);
        assertEquals(Arrays.asList("onAdError:network not connected"), listener.calls);
        assertEquals(2, events("sdk_request_ad_failed"));
    }
}
