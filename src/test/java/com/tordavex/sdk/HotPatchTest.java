/*
 * Runs the app's hot-patch path at startup against servers that are started once for the whole
 * class. Each test writes patch.json into the servers' data folder and then starts a new app
 * process through Background, so the publish must come before newProcess. It then polls the log
 * until the app's callback message appears, with a 10000 ms limit. The static data folder is the
 * only state the two tests share, and each test overwrites its patch.json.
 */
package com.tordavex.sdk;

import android.os.Build;

import com.cyralin.tujivideo.Background;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** At the start the app asks the patch server: a published patch reaches Tinker and its result the app; a rollback mark cleans the patch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HotPatchTest {
    /**
     * The folder that Background.serversOnNewData returns, whose files the server gives out;
     * publish and the first test write their files into it.
     */
    private static File data;

    /**
     * Runs once before both tests, so each test's process finds the servers already listening.
     */
    @BeforeClass
    public static void servers() throws Exception {
        data = Background.serversOnNewData();
    }

    @AfterClass
    public static void stopServers() {
        Background.stopServers();
    }

    /**
     * True once any log line under the tag contains the text anywhere in its message; a check made
     * after the callback has run still finds the earlier line.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static void publish(String patchJson) throws Exception {
        // Replaces the whole file each time, so only the last publish of a test counts.
        Files.write(new File(data, "patch.json").toPath(), patchJson.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void publishedPatchEndsInTinkersResult() throws Exception {
        // The file holds plain text rather than a patch, so Tinker's check of it is expected to
        // fail; the isSuccess:false line below asserts that outcome.
        Files.write(new File(data, "patch-2.apk").toPath(), "not a patch".getBytes(StandardCharsets.UTF_8));
        publish("{\"version\": \"2\", \"file\": \"patch-2.apk\"}");
        // Started after the publish so that the new process's startup request sees version 2 and
        // fetches patch-2.apk.
        Background.newProcess();
        assertTrue("the result reached the app's callback",
                Background.runUntil(() -> logged("TinkerHelper", "onPatchResult callback here"), 10000));
        assertTrue("a file that isn't a patch fails", logged("Tinker.TordaVex", "isSuccess:false"));
    }

    @Test
    public void rollbackMarkCleansAnAppliedPatch() throws Exception {
        // The rollback mark is published before the process starts, because the app reads it on
        // its startup request.
        publish("{\"rollback\": true}");
        // a patch applied in this run, waiting for the restart to load
        Tinker tinker = Tinker.with(Background.newProcess());
        // The patch directory must exist before the info file and its lock file can be written
        // inside it.
        tinker.getPatchDirectory().mkdirs();
        // A patch-info file whose new version is set and whose isRemoveNewVersion flag is false,
        // with the current Build.FINGERPRINT; the rollback is expected to turn that flag on.
        SharePatchInfo.rewritePatchInfoFileWithLock(tinker.getPatchInfoFile(), new SharePatchInfo("",
                "0123456789abcdef0123456789abcdef", false, false, Build.FINGERPRINT, "odex"), tinker.getPatchInfoLockFile());
        assertTrue("the rollback reached the app's callback",
                Background.runUntil(() -> logged("TinkerHelper", "onPatchRollback callback here"), 10000));
        // Reads the info file back under its lock, after the rollback callback has been seen, so
        // the flag written by the rollback is the one checked.
        assertTrue("the next start removes the patch", SharePatchInfo.readAndCheckPropertyWithLock(
                tinker.getPatchInfoFile(), tinker.getPatchInfoLockFile()).isRemoveNewVersion);
    }
}
