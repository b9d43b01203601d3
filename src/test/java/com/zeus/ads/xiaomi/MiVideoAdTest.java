/*
 * Checks the reward video. The reward is paid 500 ms after the close only if the video has played
 * to its end, which the test reaches by idling MMRewardVideoAd.VIDEO_MILLIS after the show;
 * closing earlier fails the reward.
 */
package com.zeus.ads.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;

import org.junit.Test;

import java.util.Arrays;

public class MiVideoAdTest extends HostTest {

    private final Recorder listener = new Recorder();

    /**
     * Loads, idles for the answer, shows, then idles for the show. A shown video is no longer
     * ready. Returns the content frame, where the Close button is found.
     */
    private View showVideo() {
        agreeAndStart();
        IRewardVideoAd video = miAd.createRewardVideoAd(activity, "video");
        video.setAdListener(listener);
        video.load(null);
        idle(0);
        video.show("shop");
        idle(0);
        assertFalse(video.isReady());
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void videoPlayedToItsEndPaysAtClose() {
        View content = showVideo();
        // Only after VIDEO_MILLIS of looper time does the finish arrive, along with its
        // play_finish event.
        idle(MMRewardVideoAd.VIDEO_MILLIS);
        assertEquals(Arrays.asList("onAdShow", "onVideoPlayFinish"), listener.calls);
        assertEquals(1, events("play_finish"));

        press(content, "Close");
        // The close is reported at once and the reward 500 ms later.
        idle(500);
        assertEquals(Arrays.asList("onAdShow", "onVideoPlayFinish", "onAdClose", "onAdReward"), listener.calls);
    }

    @Test
    public void videoClosedEarlyFailsTheReward() {
        View content = showVideo();
        // Closing before VIDEO_MILLIS has passed gives no onVideoPlayFinish, and onAdRewardFailed
        // comes instead of onAdReward.
        press(content, "Close");
        idle(500);
        assertEquals(Arrays.asList("onAdShow", "onAdClose", "onAdRewardFailed"), listener.calls);
    }
}
