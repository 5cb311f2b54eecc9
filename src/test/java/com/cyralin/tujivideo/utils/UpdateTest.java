/*
 * Checks the settings screen's update flow against local servers whose data directory is written
 * before the class runs. update.json announces version 2 with duoduo-2.apk, and that file holds
 * the known APK bytes. The test clicks the check and waits for the dialog. It then clicks OK,
 * waits for an ACTION_VIEW intent typed as a package archive, and compares the downloaded file
 * byte for byte. The servers stop after the class.
 */
package com.cyralin.tujivideo.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.Background;
import com.cyralin.tujivideo.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' update check: a newer version offers its dialog, and OK downloads the APK through DownloadGameService and starts its install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Known content, so the downloaded file can be compared exactly.
     */
    private static final byte[] APK = "the APK of version 2".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void servers() throws Exception {
        File data = Background.serversOnNewData();
        // The apk field names the file written next to it, which the download fetches.
        Files.write(new File(data, "update.json").toPath(), ("{\"version_code\": \"2\", \"new_version\": \"1.1\","
                + " \"update_content\": \"新版本\", \"force_update\": \"0\", \"apk\": \"duoduo-2.apk\"}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "duoduo-2.apk").toPath(), APK);
    }

    @AfterClass
    public static void stopServers() {
        Background.stopServers();
    }

    @Test
    public void okDownloadsTheUpdateAndStartsItsInstall() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_check_update).performClick();
        // The check finishes off the main thread, so the dialog is polled for, for up to 10000 ms.
        assertTrue(Background.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_update_close).getVisibility());

        dialog.findViewById(com.pelraria.business.R.id.btn_ok).performClick();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; intents that are not
        // ACTION_VIEW are consumed and skipped.
        assertTrue(Background.runUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()), 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Saved in the app's external Downloads directory under the name given in update.json.
        File apk = new File(setting.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "duoduo-2.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }
}
