/*
 * Before every test, startHost builds an activity whose content is one FrameLayout and hands it to
 * ZeusSDK with consent withdrawn. It then clears the static MiAd.sInit and runs MiAd.init, so each
 * test begins with a plug-in whose SDK has not started. Subclasses call agreeAndStart to give
 * consent and drain the main looper. They then drive ads with the static helpers: idle moves the
 * main looper's clock, events counts analytics lines, and button, tapAd and press find and click
 * views by their button text. The ZeusSDK singleton and MiAd.sInit outlive a test, which is why
 * startHost resets both.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.core.impl.ZeusSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Does the host's part for a test: a game screen, the host's state, and MiAd started after consent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected Activity activity;
    /**
     * The game screen sits inside android.R.id.content, so a view added to it is part of the
     * activity. Splash and native ads are shown into it.
     */
    protected FrameLayout screen;
    protected MiAd miAd;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // Consent is withdrawn before init, so init cannot start the SDK; MiAdTest checks that
        // sInit stays false.
        ZeusSDK.getInstance().setContext(activity);
        ZeusSDK.getInstance().setAgreePrivacyPolicy(false);
        // sInit is static and keeps the previous test's value, so it must be cleared before each
        // new MiAd.
        MiAd.sInit = false;
        miAd = new MiAd();
        AdInitParams params = new AdInitParams();
        params.setAppId("2882303761520000000");
        miAd.init(activity, params);
    }

    /**
     * Consent is stored in ZeusSDK first, then MiAd is told of it. idle(0) runs anything that call
     * posted, and the assert fails the test at once if the SDK did not start.
     */
    protected void agreeAndStart() {
        ZeusSDK.getInstance().setAgreePrivacyPolicy(true);
        miAd.onPrivacyPolicyAgree();
        idle(0);
        assertTrue(MiAd.sInit);
    }

    protected void takeNetworkAway() {
        // The loaders treat a null active network as no network, so every later request is
        // answered with "network not connected".
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs every main-looper task due within millis and moves the clock on by that much; idle(0)
     * runs only what is already due, such as posted load answers. A timer is pinned by splitting
     * the wait: idle(499) then idle(1) shows a callback landing at exactly 500 ms.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * How many analytics events of this name were logged.
     */
    protected static int events(String name) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ZeusAdsAnalytics.TAG)) {
            // The trailing comma keeps "sdk_request_ad" from also counting
            // "event=sdk_request_ad_success,..." lines. Robolectric resets ShadowLog between
            // tests, so only this test's events are counted.
            if (item.type == Log.INFO && item.msg.startsWith("event=" + name + ",")) {
                n++;
            }
        }
        return n;
    }

    /**
     * The ad's button with this word under root, or null.
     */
    protected static Button button(View root, String word) {
        // Searches depth-first in child order and returns the first match. contentEquals compares
        // word with the CharSequence that getText gives.
        if (root instanceof Button && word.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the ad whose button has this word.
     */
    protected static void tapAd(View root, String word) {
        ((View) button(root, word).getParent()).performClick();
    }

    /**
     * Clicks the button itself; for the placeholder ads this removes the ad and reports its close.
     * tapAd instead clicks the button's parent, the ad box, which reports a click. Both throw
     * NullPointerException when no button with that word is under root.
     */
    protected static void press(View root, String word) {
        button(root, word).performClick();
    }
}
