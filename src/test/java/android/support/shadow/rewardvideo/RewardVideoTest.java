/*
 * Drives the reward-video flow under Robolectric. Each flow test polls a plan list into a slot of
 * its own and loads an ad through RewardvideoUtils with a listener that records rewards and errors
 * in heard. It then steps the main looper together with real time until the expected activity,
 * dialog or result shows up. The stub server starts once for the class, and StepTestSupport clears
 * state from the previous test before each one. The last two tests check the CSJ cache lifetime
 * and the VAST parser on their own.
 */
package android.support.shadow.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.bean.RewardAdCache;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoAdListener;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.busniess.polling.parser.PollingResponseParser;
import com.cyralin.stubserver.StubServer;
import com.cyralin.tujivideo.StepTestSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.HostMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reward videos as the ad layer plays them: a polled strategy picks the source, the video plays on
 * the CSJ or GDT SDK stand-in or, for the DSP, in the app's own player to its end card, and the
 * caller hears the reward or the error; then the rules the flow rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Plan entries in the poll's JSON form, each with weight 1, so a slot given just one of them
     * has a single choice.
     */
    private static final String CSJ = "{\"adtype\":\"E\",\"child_adtype\":\"SDK\",\"appid\":\"a\",\"advid\":\"p\",\"weights\":\"1\"}";
    private static final String GDT = "{\"adtype\":\"A\",\"child_adtype\":\"SDK\",\"appid\":\"a\",\"advid\":\"p\",\"weights\":\"1\"}";
    private static final String DSP = "{\"adtype\":\"0\",\"child_adtype\":\"SERVER_API\",\"numbers\":\"1\",\"weights\":\"1\"}";
    private static final String UNION = "{\"adtype\":\"1\",\"child_adtype\":\"SERVER_API\",\"numbers\":\"1\",\"weights\":\"1\"}";
    /** A channel this app has no requester for. */
    private static final String UNKNOWN = "{\"adtype\":\"I\",\"child_adtype\":\"SDK\",\"weights\":\"1\"}";

    /**
     * Every listener call in order: a Boolean for onRewardVerify, the string error for onError, so
     * tests compare whole sequences.
     */
    private final List<Object> heard = new ArrayList<>();
    private final RewardVideoAdListener listener = new RewardVideoAdListener() {
        @Override
        public void onRewardVerify(boolean rewardVerify) {
            heard.add(rewardVerify);
        }

        @Override
        public void onError() {
            heard.add("error");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the all-sources-failing test stops it and starts it again in
        // its finally.
        StubServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Runs before every test so no state from an earlier test carries over.
        StepTestSupport.forgetLastTest();
    }

    /** The ad config poll gives the slot these plans (each test has a slot of its own). */
    private static void poll(String slot, String... plans) {
        // Builds a minimal poll response: slot rewardvideolc becomes key zbb_rewardvideolc, with
        // the given plans joined into its plan array. The interval listener ignores its value.
        new PollingResponseParser(interval -> { }).parse("{\"advs\":{\"adv_position\":{\"zbb_" + slot
                + "\":{\"onoff\":true,\"plan\":[" + String.join(",", plans) + "]}}}}");
    }

    private void load(String slot) {
        // Each call builds and sets up a fresh activity, so repeated loads in one test use
        // different activities.
        RewardvideoUtils.loadAd(Robolectric.buildActivity(Activity.class).setup().get(), slot, listener);
    }

    /** Lets ms of app time pass, with real time for the requests in flight. */
    private static void advance(long ms) throws InterruptedException {
        // Steps of 50 ms app time, each after a 5 ms real sleep so network threads can deliver;
        // advance(6000) runs 120 steps, about 0.6 s real.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activity the ad layer starts, waited for without app time passing (no timeout runs). */
    private static Activity started(Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = null;
        // Up to 500 tries of 10 ms real sleep, about 5 s; idle() runs only tasks already due, so
        // no delayed timeout fires while waiting.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("an ad was shown", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the activity from the captured intent so its extras reach it, since Robolectric
        // only records a start and does not launch it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static View withText(View view, String text) {
        // Only a shown view matches, so hidden views with the same text are skipped; the search is
        // depth first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays an SDK stand-in's video to its end and closes it. */
    private void playSdkVideo(Class<? extends Activity> sdkActivity) throws InterruptedException {
        Activity ad = started(sdkActivity);
        // Six seconds of app time let the video end before the close text is looked up; if no
        // shown view has that text, performClick on null throws.
        advance(6000);
        withText(ad.getWindow().getDecorView(), "关闭").performClick();
        advance(100);
    }

    @Test
    public void csjVideoRewards() throws Exception {
        poll("rewardvideolc", CSJ);
        load("rewardvideolc");
        playSdkVideo(com.bytedance.sdk.openadsdk.TTRewardVideoActivity.class);
        // Exactly one call, onRewardVerify(true), and no error.
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    public void gdtVideoRewards() throws Exception {
        poll("rewardvideocash", GDT);
        load("rewardvideocash");
        playSdkVideo(com.qq.e.ads.rewardvideo.RewardvideoPortraitADActivity.class);
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    public void dspVideoPlaysToItsEndCardAndRewards() throws Exception {
        poll("rewardvideotask", DSP);
        load("rewardvideotask");
        RewardVideoAdActivity player = (RewardVideoAdActivity) started(RewardVideoAdActivity.class);
        // without a decoder the player fails at once; the error dialog plays again
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Installed only after the first failure, so the replay started from the error dialog can
        // decode.
        HostMedia.install();
        error.findViewById(R.id.ll_root).performClick();
        // the close bar of the first ad's template asks first; continuing plays on
        player.findViewById(R.id.close_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        // Sixteen seconds of app time carry the video through to its end card.
        advance(16000);
        Dialog endCard = ShadowDialog.getLatestDialog();
        assertTrue("the end card shows", endCard.isShowing() && endCard.findViewById(R.id.iv_close) != null);
        endCard.findViewById(R.id.iv_close).performClick();
        advance(100);
        // Closing the end card finishes the player, and the reward was reported exactly once.
        assertTrue(player.isFinishing());
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    public void allSourcesFailingEndInOnErrorAtTheTimeout() throws Exception {
        poll("rewardvideoch", DSP, UNION);
        // Stopped after poll, which parses locally, so only the ad requests meet a dead server.
        StubServer.stop();
        try {
            load("rewardvideoch");
            // two sources: 3 s each
            advance(5900);
            // At 5.9 s the second source's 3 s have not run out, so nothing has been heard.
            assertTrue(heard.isEmpty());
            advance(200);
            // By 6.1 s both timeouts have passed, and a single onError has arrived.
            assertEquals(Collections.singletonList("error"), heard);
        } finally {
            // In finally, so later tests have the server even when an assertion fails.
            StubServer.start();
        }
    }

    @Test
    public void aSecondCallWithinTwoSecondsIsDropped() throws Exception {
        // A channel without a requester, so each accepted load ends in one error.
        poll("rewardvideotimer", UNKNOWN);
        load("rewardvideotimer");
        // Made right after the first, inside two seconds, so it is dropped and adds no second
        // error.
        load("rewardvideotimer");
        advance(3100);
        assertEquals(Collections.singletonList("error"), heard);
        // Over three seconds after the first load, past the two-second window, so this one is
        // accepted and errors again.
        load("rewardvideotimer");
        advance(3100);
        assertEquals(Arrays.asList("error", "error"), heard);
    }

    @Test
    public void aCachedCsjAdHoldsHalfAnHour() {
        // the app's clock
        long now = ShadowSystem.currentTimeMillis();
        RewardAdCache cache = new RewardAdCache(3, "rewardvideosport");
        RewardVideoCacheInfo old = new RewardVideoCacheInfo();
        old.adType = "jinrisdk";
        // Exactly at the lifetime limit; fresh is one second inside it.
        old.cacheTime = now - RewardAdCache.JINRI_CACHE_TIME;
        RewardVideoCacheInfo fresh = new RewardVideoCacheInfo();
        fresh.adType = "jinrisdk";
        fresh.cacheTime = now - RewardAdCache.JINRI_CACHE_TIME + 1000;
        cache.add(fresh, false);
        // Old goes in last, yet fresh is what comes out, so the entry at the limit is not handed
        // out.
        cache.add(old, false);
        assertEquals(fresh, cache.getCacheInfo());
        // A second read finds nothing: fresh was taken by the first read and old is past its time.
        assertEquals("each ad is handed out once", null, cache.getCacheInfo());
    }

    @Test
    public void vastParseTakesTheMediaFileAndTrackingEvents() {
        Gson gson = new Gson();
        // Both video_link and videourl are set; the expected URL shows videourl wins.
        VastAd both = new VastParser().parse(gson.fromJson("{\"video_link\":\"http://s/a.mp4\",\"videourl\":\"http://s/b.mp4\","
                + "\"adtracking\":{\"7\":[\"http://s/complete\"],\"17\":[\"http://s/click\"]}}", NewsEntity.class));
        assertEquals("http://s/b.mp4", both.getVideoUrl());
        assertEquals(Arrays.asList("http://s/complete"), both.getTrackingMap().get("7"));
        assertEquals(Arrays.asList("http://s/click"), both.getTrackingMap().get("17"));
        // With no size in the input, the ad reports 640 by 360.
        assertEquals(640, both.getVideoWidth());
        assertEquals(360, both.getVideoHeight());
        VastAd linkOnly = new VastParser().parse(gson.fromJson("{\"video_link\":\"http://s/a.mp4\",\"videowidth\":720}",
                NewsEntity.class));
        // With only video_link, that link is used, and the given videowidth is taken as is.
        assertEquals("http://s/a.mp4", linkOnly.getVideoUrl());
        assertEquals(720, linkOnly.getVideoWidth());
    }
}
