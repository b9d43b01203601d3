/*
 * Runs the plug-in end to end in one test, as a host app would, and prints everything instead of
 * asserting. It prints Robolectric's log stream, each listener callback through printer, the
 * platform and its support for each ad type. A splash request is made before consent; consent then
 * starts the SDK. Splash, banner, interstitial, reward video and native ads follow in turn, with
 * taps and closes driven by HostTest's static helpers and timers run with idle. The appId and
 * posId system properties replace the default app id and position ids.
 */
package com.zeus.ads.xiaomi;

import static com.zeus.ads.xiaomi.HostTest.idle;
import static com.zeus.ads.xiaomi.HostTest.press;
import static com.zeus.ads.xiaomi.HostTest.tapAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part and runs every ad type once, printing each log line, listener callback and
 * analytics event: mvn -q test -Dtest=XiaomiAdExample [-DappId=...] [-DposId=...]
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiAdExample {

    /**
     * An anonymous Recorder whose add prints, tagged with the listener's name, instead of storing;
     * its calls list therefore stays empty.
     */
    private static Recorder printer(String name) {
        return new Recorder() {
            @Override
            void add(String call) {
                System.out.println("[" + name + " listener] " + call);
            }
        };
    }

    /**
     * A posId property, if set, replaces all five defaults at once, since every ad type reads the
     * same property.
     */
    private static String posId(String fallback) {
        return System.getProperty("posId", fallback);
    }

    @Test
    public void run() {
        // Sends every android.util.Log line, including the analytics events, to standard output.
        ShadowLog.stream = System.out;
        // 1. The game's screen, and the context the host keeps.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // The content frame, found after setContentView, where the interstitial and video ads are
        // tapped and closed.
        View content = activity.findViewById(android.R.id.content);
        ZeusSDK.getInstance().setContext(activity);

        // 2. The plug-in, started before the user has agreed to the privacy policy.
        MiAd miAd = new MiAd();
        System.out.println("platform: " + miAd.getAdPlatform());
        for (AdType type : AdType.values()) {
            System.out.println("supports " + type + ": " + miAd.isSupport(type));
        }
        AdInitParams params = new AdInitParams();
        params.setAppId(System.getProperty("appId", "2882303761520000000"));
        miAd.init(activity, params);
        // Made before consent is given; with consent withheld, the tests expect null here.
        System.out.println("splash before consent: " + miAd.createSplashAd(activity, posId("splash"), screen, "title", "desc"));

        // 3. Consent starts the ad SDK.
        ZeusSDK.getInstance().setAgreePrivacyPolicy(true);
        miAd.onPrivacyPolicyAgree();
        // Lets whatever the consent call posted run before sInit is printed.
        idle(0);
        System.out.println("sdk started: " + MiAd.sInit);

        // 4. Each ad type: show it, tap it, close it, and let its timers run.
        ISplashAd splash = miAd.createSplashAd(activity, posId("splash"), screen, "title", "desc");
        splash.setAdListener(printer("splash"));
        splash.show("launch");
        idle(0);
        // tapAd clicks the ad box for a click callback, then press hits Skip, which removes the
        // splash and reports the close.
        tapAd(screen, "Skip");
        press(screen, "Skip");

        // The banner gets its own container, attached under screen so that its placeholder lies
        // inside the activity.
        FrameLayout bannerArea = new FrameLayout(activity);
        screen.addView(bannerArea);
        IBannerAd banner = miAd.createBannerAd(activity, posId("banner"), bannerArea);
        banner.setAdListener(printer("banner"));
        banner.show("home");
        idle(0);
        tapAd(bannerArea, "Close");
        press(bannerArea, "Close");
        banner.destroy();

        IInterstitialAd interstitial = miAd.createInterstitialAd(activity, posId("interstitial"));
        interstitial.setAdListener(printer("interstitial"));
        interstitial.load(printer("interstitial load"));
        idle(0);
        // A rewarded show. With the tap below, the reward comes 500 ms after the close, and
        // idle(2000) also covers the automatic reload.
        interstitial.show("level", true);
        idle(0);
        tapAd(content, "Close");
        press(content, "Close");
        idle(2000);

        IRewardVideoAd video = miAd.createRewardVideoAd(activity, posId("video"));
        video.setAdListener(printer("video"));
        video.load(printer("video load"));
        idle(0);
        video.show("shop");
        idle(0);
        // The tap comes before the video ends. VIDEO_MILLIS then lets it play out, so the close
        // that follows is paid 500 ms later.
        tapAd(content, "Close");
        idle(MMRewardVideoAd.VIDEO_MILLIS);
        press(content, "Close");
        idle(2000);

        // Sizes of 0, as in the tests. After the close, idle(2000) gives the 2000 ms reload time
        // to run.
        INativeAd nativeAd = miAd.createNativeAd(activity, posId("native"), 0, 0);
        nativeAd.setAdListener(printer("native"));
        nativeAd.load(printer("native load"));
        idle(0);
        nativeAd.show(activity, screen, "menu");
        idle(0);
        tapAd(screen, "Close");
        press(screen, "Close");
        idle(2000);
    }
}
