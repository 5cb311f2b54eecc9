/*
 * Robolectric tests of the cold and warm splash screens, with an AdStandIn rule serving the app's
 * requests. coldSplash serves an ad-control answer and calls ADCacheUtils' poll by reflection. It
 * then waits until ADCacheUtils.openAD starts with the expected advid, loads an ADSplashLayout
 * into a bare activity and returns the layout's text as flattened by text. The warm test serves a
 * server-ad feed, rebuilds WarmSplashActivity until its countdown shows, then checks the show
 * report and that the screen finishes. The last test drives activity lifecycles and reads the
 * queue of started activities.
 */
package com.cyralin.tujivideo.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.shadow.utils.AdUtil;
import android.widget.TextView;

import com.cyralin.tujivideo.activity.WarmSplashActivity;
import com.cyralin.tujivideo.ad.model.ADControlResult;
import com.cyralin.tujivideo.ad.utils.ADCacheUtils;
import com.cyralin.tujivideo.ad.view.ADSplashLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splashes: the cold one takes its ad source from the ad-control answer, the warm one shows a
 * server ad, and a return to the app while the warm one is on top stacks no other.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    @Rule
    public final AdStandIn server = new AdStandIn();

    /**
     * Builds one entry of the open position's array. weights is written as a quoted string, not a
     * number, and nothing is escaped, so no argument may hold a quote. Example: bean("C0", "gdt",
     * "GDT_A", 0) gives {"adtype":"C0","appid":"gdt","advid":"GDT_A","weights":"0"}.
     */
    private static String bean(String adtype, String appid, String advid, int weights) {
        return "{\"adtype\":\"" + adtype + "\",\"appid\":\"" + appid + "\",\"advid\":\"" + advid
                + "\",\"weights\":\"" + weights + "\"}";
    }

    /**
     * Works depth first: a TextView (or a subclass of it) gives its text plus a newline, a
     * ViewGroup gives its children's texts in order, and any other view gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** What the cold splash shows once the control poll has answered with these open positions. */
    private String coldSplash(String firstAdvid, String... open) throws Exception {
        // Entries are joined in argument order, so the first one passed becomes the first bean of
        // the array.
        server.serve("control.json", "{\"adv_position\":{\"open\":{\"array\":[" + String.join(",", open) + "]}}}");
        // the control task's poll (its thread polls every half hour)
        Method poll = ADCacheUtils.class.getDeclaredMethod("getADControlResult");
        // The poll method is not public, hence setAccessible; invoke with a null receiver works
        // only because the method is static.
        poll.setAccessible(true);
        poll.invoke(null);
        // The loop body returns on its first element, so this checks only openAD's first bean; an
        // empty list gives false and until polls on. The two calls in the first test expect
        // different first advids, so the second call cannot pass on the list left by the first.
        assertTrue(AdStandIn.until(() -> {
            for (ADControlResult.ADBean bean : ADCacheUtils.openAD) {
                return firstAdvid.equals(bean.getAdvid());
            }
            return false;
        }));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADSplashLayout splash = new ADSplashLayout(activity);
        activity.setContentView(splash);
        splash.loadSplashAD(activity, () -> { }, 3000);
        // The result is not asserted here; the callers assert on the returned text.
        AdStandIn.until(() -> text(splash).contains("开屏广告"));
        return text(splash);
    }

    @Test
    public void theControlAnswerDecidesTheColdSplashSource() throws Exception {
        // The weights are 10000 and 0, so the entry holding all the weight decides the source. The
        // second call gives the weight to the C0 entry, and the text then names the other source.
        assertTrue(coldSplash("CSJ_A", bean("D0", "YOUR_CSJ_APP_ID", "CSJ_A", 10000), bean("C0", "gdt", "GDT_A", 0))
                .contains("穿山甲开屏广告 CSJ_A"));
        assertTrue(coldSplash("GDT_B", bean("C0", "gdt", "GDT_B", 10000), bean("D0", "YOUR_CSJ_APP_ID", "CSJ_B", 0))
                .contains("广点通开屏广告 GDT_B"));
    }

    @Test
    public void theWarmSplashShowsAServerImageAdThenEnds() throws Exception {
        // not marked isadv: its countdown has no "skip" word
        server.serve("serverads.json", ("{'dsp':{'default':[{'isdsp':'1','topic':'warm','url':'{server}/ads/page/{id}',"
                + "'lbimg':[{'src':'{server}/ads/img/{id}.png?w=640&h=960','imgwidth':640,'imgheight':960}],"
                + "'logoimg':{'src':'{server}/ads/img/logo.png?w=60&h=20','imgwidth':60,'imgheight':20},"
                + "'inviewrep':['{server}/ads/report/warm/show']}]}}").replace('\'', '"'));
        AdStandIn.plan("open1", "0");
        // Robolectric moves the app's clock on when a background looper (the statistics SDK's
        // toast) runs; the warm splash's 2.4 s may then pass before the picture arrives: try again.
        WarmSplashActivity splash = null;
        TextView skip = null;
        // Builds the screen at most three times and stops once the skip view reads a digit from 1
        // to 5 followed by s. Each pass waits until that text shows or the activity is finishing,
        // which is the case where the countdown ran out before the picture arrived.
        for (int i = 0; i < 3 && (skip == null || !skip.getText().toString().matches("[1-5]s")); i++) {
            splash = Robolectric.buildActivity(WarmSplashActivity.class).setup().get();
            TextView shown = splash.findViewById(android.support.shadow.R.id.tv_skip);
            // Effectively final copies for the lambda, since splash and skip are reassigned on
            // each pass.
            WarmSplashActivity current = splash;
            AdStandIn.until(() -> shown.getText().toString().matches("[1-5]s") || current.isFinishing());
            skip = shown;
        }
        assertTrue(skip.getText().toString().matches("[1-5]s"));
        // The ad's inviewrep address must have been requested once the ad was shown.
        assertTrue(AdStandIn.until(() -> !AdStandIn.reports("/ads/report/warm/show").isEmpty()));
        // Six seconds of main-looper time outlast a countdown of at most 5 s, so the splash must
        // have ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningWhileTheWarmSplashIsOnTopStacksNoOther() throws Exception {
        // a warm splash without ads: it loads nothing in the background
        AdUtil.parseAdConfig(new JSONObject("{\"adv_position\":{\"zbb_open1\":{\"onoff\":false,\"plan\":[]}}}"));
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        // Stopping and then restarting the only activity stands for leaving the app and coming
        // back; that return must have queued a start of WarmSplashActivity.
        main.pause().stop();
        main.restart().resume();
        Intent warm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WarmSplashActivity.class.getName(), warm.getComponent().getClassName());
        // The splash is built from that very intent; main is then stopped because the splash
        // covers it.
        ActivityController<WarmSplashActivity> splash = Robolectric.buildActivity(WarmSplashActivity.class, warm).setup();
        main.pause().stop();

        splash.pause().stop();
        splash.restart().resume();
        // getNextStartedActivity already consumed the first intent, so null here means the
        // splash's own stop and return started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        splash.pause().stop().destroy();
        main.destroy();
    }
}
