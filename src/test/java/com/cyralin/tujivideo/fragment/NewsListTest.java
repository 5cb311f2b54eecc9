/*
 * Robolectric tests of the news tab inside MainActivity. Before each test an IMEI is fixed, the
 * main screen is built and layout_video is clicked to show the fragment tagged tab_video. channel
 * finds a child NewsFragment by its type argument. pull scrolls the list to one end and fakes a
 * drag over the refresh layout, either to load more or to refresh. The adapter's rows are checked
 * two ways: their articles, with ad rows (item type 2) removed, against the topics in the data
 * file named by the duoduo.stubdata property, and the positions of the ad rows. The last test
 * calls the news API directly with parameters signed by hand.
 */
package com.cyralin.tujivideo.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.NewsDetailActivity;
import com.cyralin.tujivideo.adapter.NewsAdapter;
import com.cyralin.tujivideo.bean.NewsRes;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.MD5Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab's list: the feed's pages by channel, passback and direction, its rows, ad rows and
 * signature, through the main screen as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private MainActivity main;

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @Before
    public void openNewsTab() {
        // A fixed IMEI; the signature test below signs with the same value.
        AppConfig.getInstance().imei = "860000000000001";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        StepTestSupport.closeAll();
    }

    /**
     * Runs up to 500 passes of a 10 ms sleep and 10 ms of main-looper time, then evaluates done
     * once more for the assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Looks among the tab_video fragment's children for the NewsFragment whose type argument
     * matches; the tab must already be open, as the setup makes it.
     */
    private NewsFragment channel(int type) {
        Fragment video = main.getSupportFragmentManager().findFragmentByTag("tab_video");
        for (Fragment page : video.getChildFragmentManager().getFragments()) {
            if (page instanceof NewsFragment && page.getArguments().getInt("type") == type) {
                return (NewsFragment) page;
            }
        }
        throw new AssertionError("no channel " + type);
    }

    private static RecyclerView list(NewsFragment page) {
        return page.getView().findViewById(R.id.rv_news);
    }

    private static NewsAdapter adapter(NewsFragment page) {
        return (NewsAdapter) list(page).getAdapter();
    }

    /** A finger dragging dy pixels over the refresh layout: down pulls to refresh, up loads more. */
    private static void pull(NewsFragment page, int dy) {
        RecyclerView list = list(page);
        // An upward drag (dy < 0) starts from the last row, so the layout can load more; a
        // downward one starts from the first row, so it can refresh.
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        View srl = page.getView().findViewById(R.id.srl);
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        float y = srl.getHeight() / 2f;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // All events share one down time. Four moves come 10 ms apart, each a quarter of dy
        // further, then an up at t + 50 at the full distance. For dy = -400 the moves go to y -
        // 100, y - 200, y - 300 and y - 400.
        for (int i = 1; i <= 4; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static List<String> topics(List<NewsRes.DataBean> rows) {
        List<String> topics = new ArrayList<>();
        for (NewsRes.DataBean row : rows) {
            // Item type 2 marks an ad row; only articles are listed.
            if (row.getItemType() != 2) {
                topics.add(row.getTopic());
            }
        }
        return topics;
    }

    /** Where the ad rows are. */
    private static List<Integer> ads(List<NewsRes.DataBean> rows) {
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getItemType() == 2) {
                ads.add(i);
            }
        }
        return ads;
    }

    /** The topics of a channel in the feed's data file, in order. */
    private static List<String> published(String type) throws Exception {
        // The data file's directory comes from the duoduo.stubdata system property; its channels
        // object holds each channel's articles by name.
        JsonObject feed = new JsonParser().parse(new FileReader(System.getProperty("duoduo.stubdata")
                + "/news.json")).getAsJsonObject();
        List<String> topics = new ArrayList<>();
        feed.getAsJsonObject("channels").getAsJsonArray(type).forEach(
                article -> topics.add(article.getAsJsonObject().get("topic").getAsString()));
        return topics;
    }

    @Test
    public void firstLoadPullUpAndPullDownEachBringTheNextArticles() throws Exception {
        NewsFragment page = channel(0);
        // A page is 16 articles plus 4 ad rows: the data's first 16 articles, with ads at 1, 4, 11
        // and 16.
        waitFor(() -> adapter(page).getData().size() == 20);
        List<String> toutiao = published("toutiao");
        assertEquals(toutiao.subList(0, 16), topics(adapter(page).getData()));
        assertEquals(Arrays.asList(1, 4, 11, 16), ads(adapter(page).getData()));

        pull(page, -400);
        waitFor(() -> adapter(page).getData().size() == 40);
        assertEquals(toutiao.subList(0, 32), topics(adapter(page).getData()));
        // The next page appends 16 more articles and 4 ads, at the same offsets plus 20.
        assertEquals(Arrays.asList(1, 4, 11, 16, 21, 24, 31, 36), ads(adapter(page).getData()));

        // a refresh brings the ten before the first, the channel read as a ring, on top
        pull(page, 400);
        waitFor(() -> adapter(page).getData().size() == 52);
        // Entries 40 to 49 of the data come before entry 0, the channel wrapping round.
        List<String> expected = new ArrayList<>(toutiao.subList(40, 50));
        expected.addAll(toutiao.subList(0, 32));
        assertEquals(expected, topics(adapter(page).getData()));
        // The refresh adds 10 articles and 2 ads on top, giving 52 rows. The new ads sit at 3 and
        // 9, and the earlier eight shift by 12, so 1 becomes 13 and 36 becomes 48.
        assertEquals(Arrays.asList(3, 9, 13, 16, 23, 28, 33, 36, 43, 48), ads(adapter(page).getData()));

        // another channel has articles of its own
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        NewsFragment yule = channel(1);
        waitFor(() -> adapter(yule).getData().size() == 20);
        assertEquals(published("yule").subList(0, 16), topics(adapter(yule).getData()));
    }

    @Test
    public void threePictureArticleGetsTheThreePictureRowAndOpensItsPage() throws Exception {
        NewsFragment page = channel(0);
        waitFor(() -> adapter(page).getData().size() == 20);
        // the feed's second article has three pictures and is hot; an ad row is before it
        NewsRes.DataBean article = adapter(page).getData().get(2);
        assertEquals(3, article.getMiniimg().size());
        RecyclerView list = list(page);
        // The first row's layout has no iv_pic3 at all, unlike the three-picture row.
        assertNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic3));
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic3).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_hot).getVisibility());

        row.performClick();
        android.content.Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the article's https address, plus the channel name 推荐 as
        // newstype.
        assertEquals(article.getHttpsurl(), open.getStringExtra("url"));
        assertTrue(article.getHttpsurl().startsWith("https://mini.eastday.com/"));
        assertEquals("推荐", open.getStringExtra("newstype"));
    }

    @Test
    public void withTheServersOutOfReachAPullFailsAndAPullAfterLoads() throws Exception {
        NewsFragment page = channel(0);
        waitFor(() -> adapter(page).getData().size() == 20);
        ViewGroup srl = page.getView().findViewById(R.id.srl);
        // With the server stopped, a load-more must fail and keep the rows. The finally restarts
        // the server even when an assertion fails, so the rest of this test and later tests still
        // have it.
        StubServer.stop();
        try {
            pull(page, -400);
            // The refresh layout's second child is a TextView that shows the failure.
            waitFor(() -> "加载失败".equals(((TextView) srl.getChildAt(1)).getText().toString()));
            assertEquals(20, adapter(page).getData().size());
        } finally {
            StubServer.start();
        }
        // Once the server is back, the same drag loads the next page.
        pull(page, -400);
        waitFor(() -> adapter(page).getData().size() == 40);
    }

    @Test
    public void feedRefusesABadSignature() {
        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("ts", ts);
        params.put("ime", "860000000000001");
        params.put("qid", "YOUR_QID");
        params.put("key", "YOUR_KEY");
        params.put("type", "yule");
        params.put("newsnum", "16");
        // code is MD5Utils.getMD5_16 over four parts joined by colons: the first eight characters
        // of the millisecond timestamp, the ime, the qid and the key.
        params.put("code", MD5Utils.getMD5_16(ts.substring(0, 8) + ":860000000000001:YOUR_QID:YOUR_KEY"));
        assertEquals(16, ApplicationComponentHelper.getApplicationComponent().newsApi()
                .getNews(params).blockingFirst().getData().size());
        // Only the hashed key changes while the key parameter stays the same, so the code no
        // longer matches and the feed answers with no data.
        params.put("code", MD5Utils.getMD5_16(ts.substring(0, 8) + ":860000000000001:YOUR_QID:OTHER_KEY"));
        assertNull(ApplicationComponentHelper.getApplicationComponent().newsApi()
                .getNews(params).blockingFirst().getData());
    }
}
