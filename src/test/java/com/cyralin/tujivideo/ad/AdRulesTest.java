/*
 * Tests ad rules that need no stub server. It covers how a polled ad config chooses the plans for
 * a slot, and how the built-in plans return when a later poll has no positions. It also checks
 * that a plan weighted 0 is never picked, that a cached ad expires, and how download records are
 * keyed and named by address.
 */
package com.cyralin.tujivideo.ad;

import android.os.Looper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.NativeAdCache;
import android.support.shadow.download.AdsObject;
import android.support.shadow.download.DownloadKey;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.manager.NativeAdManager;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.utils.AdUtil;

import com.android.ots.flavor.RewardVideoStrategyProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the ad jobs rest on: which plans a polled config gives, the weighted order of plans,
 * the expiry of cached ads and the file a download goes to.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void aPolledPlanOverridesTheBuiltInOnesAndWithoutOneTheyApply() throws Exception {
        // Code "0" maps to channel dsp2 and code "1" to union, both in SERVER_API mode, as the two
        // assertions below show.
        AdStandIn.plan("kankanlist", "0", "rewardvideolc", "1");
        AdPosition feed = AdManagerFactory.createManager("kankanlist").getAdStrategy().adPositions.get(0);
        assertEquals("dsp2 SERVER_API", feed.channel + " " + feed.mode);
        AdPosition reward = new RewardVideoStrategyProvider().getAdStrategy("rewardvideolc").adPositions.get(0);
        assertEquals("union SERVER_API", reward.channel + " " + reward.mode);

        // a later poll with no position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AdUtil.parseAdConfig(new JSONObject());
        AdStrategy builtIn = AdManagerFactory.createManager("kankanlist").getAdStrategy();
        assertEquals("jinrisdk", builtIn.adPositions.get(0).channel);
        // Without polled positions the feed slot falls back to two built-in plans, in this order.
        assertEquals("gdtsdk", builtIn.adPositions.get(1).channel);
    }

    @Test
    public void aPlanWeightedZeroIsNeverAskedForAndTheOthersAllAre() {
        AdStrategy strategy = new AdStrategy("kankanlist");
        strategy.adPositions.add(new AdPosition("dsp", "", "", "SERVER_API", 1));
        strategy.adPositions.add(new AdPosition("union", "", "", "SERVER_API", 1));
        strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
        // The ratios line up with the positions by index, so dsp gets weight 0 and the other two
        // get 30 and 70.
        strategy.ratios.add(0);
        strategy.ratios.add(30);
        strategy.ratios.add(70);
        // Fifty runs make it unlikely that the weighted order places dsp first by chance; the size
        // check shows that dsp is left out rather than placed last.
        for (int i = 0; i < 50; i++) {
            assertEquals(2, strategy.calc(false, false).size());
            assertNotEquals("dsp", ((AdPosition) strategy.calc(false, false).get(0)).channel);
        }
    }

    @Test
    public void aCachedAdIsNotHandedOutOnceExpired() {
        // The cache is named after the slot that the manager and the scenes use, so the manager
        // reads from this cache.
        NativeAdCache<NewsEntity> cache = new NativeAdCache<>("cachetest", 4);
        NativeAdManager manager = new NativeAdManager("cachetest", cache);
        NewsEntity ad = new NewsEntity();
        cache.add(ad, false);
        // the cache hands an ad out at most every 100 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(ad, manager.peekAd(new SceneInfo("cachetest")));

        // After 31 minutes the ad counts as expired and is not handed out, so its lifetime lies
        // between 1 s and 31 min.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertNull(manager.peekAd(new SceneInfo("cachetest")));
    }

    @Test
    public void aDownloadGoesToOneFileNamedAfterItsAddress() {
        String url = "http://127.0.0.1/ads/file/demo.apk";
        NewsEntity first = new NewsEntity();
        first.setIsdownload("1");
        first.setDownloadurl(url);
        AdsObject.fromNewsEntity(first);
        DownloadInfo info = AdsObject.getDownloadInfo(new DownloadKey(url));
        // The file name is 16 lowercase hex digits plus .apk, independent of the address's own
        // file name.
        assertTrue(info.filename.matches("[0-9a-f]{16}\\.apk"));
        // another ad of the same address: the same download
        NewsEntity second = new NewsEntity();
        // The second ad sets the address through setUrl instead of downloadurl, with isdownload
        // "2", and still maps to the same download record.
        second.setIsdownload("2");
        second.setUrl(url);
        AdsObject.fromNewsEntity(second);
        assertSame(info, AdsObject.getDownloadInfo(new DownloadKey(url)));

        NewsEntity other = new NewsEntity();
        other.setIsdownload("1");
        other.setDownloadurl(url + "?chunked=1");
        AdsObject.fromNewsEntity(other);
        // A query string changes the key and the file name, but the file stays in the same
        // download folder.
        assertNotEquals(info.filename, AdsObject.getDownloadInfo(new DownloadKey(url + "?chunked=1")).filename);
        assertEquals(info.dir, AdsObject.getDownloadInfo(new DownloadKey(url + "?chunked=1")).dir);
    }
}
