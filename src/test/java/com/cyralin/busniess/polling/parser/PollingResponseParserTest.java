/*
 * Feeds raw poll responses to a PollingResponseParser whose listener collects each interval, then
 * reads the stored strategy back through PopAdStrategyProvider. One test maps a full zbb_open
 * position field by field. The other shows that malformed or partial messages are ignored, while a
 * non-numeric interval still reaches the listener.
 */
package com.cyralin.busniess.polling.parser;

import android.support.shadow.model.AdStrategy;

import com.android.ots.flavor.PopAdStrategyProvider;
import com.cyralin.busniess.polling.listener.PollingIntervalListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ad-config poll: the interval goes to the listener, the "advs" positions become the ad
 * strategy that the ad layer reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingResponseParserTest {
    private final List<Long> intervals = new ArrayList<>();
    private final PollingResponseParser parser = new PollingResponseParser(new PollingIntervalListener() {
        @Override
        public void onPollingInterval(long interval) {
            intervals.add(interval);
        }
    });

    @Test
    public void polledPositionsBecomeTheAdStrategy() {
        // Position zbb_open is read back below under the name open_cold, so the provider maps its
        // own name to the polled key.
        parser.parse("{\"adv_polling_interval\":600,\"advs\":{\"adv_position\":{\"zbb_open\":{\"onoff\":true,"
                + "\"interval\":\"30\",\"plan\":[{\"adtype\":\"C0\",\"numbers\":\"1\",\"appid\":\"app1\","
                + "\"advid\":\"pos1\",\"weights\":\"100\"}]}}}}");

        assertEquals(600L, (long) intervals.get(0));
        AdStrategy strategy = new PopAdStrategyProvider().getAdStrategy("open_cold");
        assertTrue(strategy.onoff);
        // interval is the string "30" in the JSON and the number 30 here; likewise weights "100"
        // becomes ratio 100.
        assertEquals(30, strategy.interval);
        assertEquals(1, strategy.adPositions.size());
        assertEquals("app1", strategy.adPositions.get(0).appId);
        assertEquals("pos1", strategy.adPositions.get(0).positionId);
        assertEquals(100, (int) strategy.ratios.get(0));
    }

    @Test
    public void malformedOrPartialMessagesLeaveTheListenerAlone() {
        parser.parse("not json");
        parser.parse("{\"advs\":\"none\"}");
        // Neither non-JSON text nor an advs that is not an object produces an interval.
        assertTrue(intervals.isEmpty());
        // an interval that is not a number reaches the listener as 0
        parser.parse("{\"adv_polling_interval\":\"soon\"}");
        assertEquals(0L, (long) intervals.get(0));
    }
}
