/*
 * Writes position.json into a fresh server data directory, so that location lookups answer with a
 * fixed place. It then checks that the common ad parameters found through AdvManifest, and
 * LocationManager, report that place. Because the lookup is asynchronous, the city is polled for
 * up to 10 s before the other values are read.
 */
package com.pelraria.business.location;

import android.support.shadow.AdvManifest;
import android.support.shadow.interfaces.ICommonParams;

import com.cyralin.tujivideo.Background;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** At the start, without the location permission, the server places the device, and the ad requests carry the place. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @BeforeClass
    public static void servers() throws Exception {
        Files.write(new File(Background.serversOnNewData(), "position.json").toPath(),
                "{\"province\": \"浙江省\", \"city\": \"杭州市\", \"country\": \"西湖区\", \"cache\": 3600000}"
                        .getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServers() {
        Background.stopServers();
    }

    @Test
    public void serverPlaceReachesTheAdRequestParameters() throws Exception {
        // Touches the application, so the app is set up before the parameters are read.
        RuntimeEnvironment.getApplication();
        ICommonParams params = AdvManifest.find(ICommonParams.class);
        // The server's 杭州市 and 浙江省 arrive without their last character, as 杭州 and 浙江.
        assertTrue(Background.runUntil(() -> "杭州".equals(params.city()), 10000));
        assertEquals("杭州", params.position());
        assertEquals("浙江", LocationManager.getInstance().getProvince());
    }
}
