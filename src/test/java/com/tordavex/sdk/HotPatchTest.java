package com.tordavex.sdk;

import android.Manifest;

import com.cyralin.tujivideo.Background;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patch that the patch server publishes reaches Tinker and its result the app; a rollback mark cleans it. */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {
    private static File data;

    @BeforeClass
    public static void servers() throws Exception {
        data = Background.serversOnNewData();
    }

    @AfterClass
    public static void defaultData() {
        System.clearProperty("duoduo.stubdata");
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static void publish(String patchJson) throws Exception {
        Files.write(new File(data, "patch.json").toPath(), patchJson.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void publishedPatchReachesTinkersResultAndRollbackCleansIt() throws Exception {
        // install-time permissions, as the system grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Files.write(new File(data, "patch-2.apk").toPath(), "not a patch".getBytes(StandardCharsets.UTF_8));
        publish("{\"version\": \"2\", \"file\": \"patch-2.apk\"}");
        TordaVex.getInstance().fetchPatchUpdate(true);
        assertTrue("the result reached the app's callback",
                Background.runUntil(() -> logged("TinkerHelper", "onPatchResult callback here"), 10000));
        assertTrue("a file that isn't a patch fails", logged("Tinker.TordaVex", "isSuccess:false"));

        // a patch applied earlier, waiting for the restart to load
        File patchInfo = Tinker.with(RuntimeEnvironment.getApplication()).getPatchInfoFile();
        patchInfo.getParentFile().mkdirs();
        Files.write(patchInfo.toPath(), new byte[]{1});
        publish("{\"rollback\": true}");
        TordaVex.getInstance().fetchPatchUpdate(true);
        assertTrue("the rollback reached the app's callback",
                Background.runUntil(() -> logged("TinkerHelper", "onPatchRollback callback here"), 10000));
        assertFalse(patchInfo.exists());
    }
}
