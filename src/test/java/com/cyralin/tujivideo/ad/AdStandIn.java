package com.cyralin.tujivideo.ad;

import android.os.Looper;
import android.support.shadow.download.AdsObject;
import android.support.shadow.download.HttpDownloadManager;
import android.support.shadow.download.utils.AppFrameworksUtils;
import android.support.shadow.utils.AdUtil;
import android.support.v4.content.FileProvider;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tujivideo.StepTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in ad servers for the ad tests (a rule): the shipped data, with the ads/ files a test
 * writes in place of the shipped ones, and the polled positions the app gets. Afterwards the
 * stand-ins read the shipped data again.
 */
public final class AdStandIn extends ExternalResource {
    private static int polls;
    private final String shipped = System.getProperty("duoduo.stubdata");

    /** Serves a copy of the shipped data with the given ads/ files (name, content, ...) over it. */
    public void serve(String... files) throws Exception {
        Path data = Files.createTempDirectory("stubdata");
        try (Stream<Path> all = Files.walk(Paths.get(shipped))) {
            for (Path from : (Iterable<Path>) all::iterator) {
                Path to = data.resolve(Paths.get(shipped).relativize(from).toString());
                if (!Files.isDirectory(to)) {
                    Files.copy(from, to);
                }
            }
        }
        for (int i = 0; i < files.length; i += 2) {
            Files.write(data.resolve("ads").resolve(files[i]), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("duoduo.stubdata", data.toString());
        StubServer.start();
    }

    /**
     * Robolectric gives each test a new app and new app folders; the FileProvider and the ad
     * downloads keep the first ones they saw, and the downloads of earlier tests in their folders.
     */
    @Override
    protected void before() throws Exception {
        StepTestSupport.forgetLastTest();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field downloads = AppFrameworksUtils.class.getDeclaredField("appDownloadDir");
        downloads.setAccessible(true);
        downloads.set(null, null);
        Field manager = HttpDownloadManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        AdsObject.downloadInfos.clear();
        AdsObject.runningTasks.clear();
    }

    @Override
    protected void after() {
        System.setProperty("duoduo.stubdata", shipped);
    }

    /** Polls a position for each slot with one server plan of its ad code: "0" DSP, "1" union. */
    public static void plan(String... slotThenCode) throws Exception {
        // The app's clock moves on past the times that the ad managers, their configs and the
        // click guard kept from earlier tests (they act at most every 500 ms, a config is new when
        // its time is): Robolectric starts the ad layer's clock (android.*) anew for each test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2 + polls++));
        Thread.sleep(600);
        JSONObject positions = new JSONObject();
        for (int i = 0; i < slotThenCode.length; i += 2) {
            JSONObject plan = new JSONObject().put("adtype", slotThenCode[i + 1]).put("child_adtype", "SERVER_API")
                    .put("numbers", "2").put("weights", "100");
            positions.put("zbb_" + slotThenCode[i], new JSONObject().put("onoff", true).put("plan", new JSONArray().put(plan)));
        }
        AdUtil.parseAdConfig(new JSONObject().put("adv_position", positions));
    }

    /**
     * Runs what the main looper has due until the condition holds (at most 20 s). The app's clock
     * stands still meanwhile, so its timeouts wait for the servers' answers.
     */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    /** The reports the stand-in received at paths starting so. */
    public static List<Map<String, String>> reports(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (StubServer.adReports()) {
            for (Map<String, String> report : StubServer.adReports()) {
                if (report.get("path").startsWith(path)) {
                    found.add(report);
                }
            }
        }
        return found;
    }
}
