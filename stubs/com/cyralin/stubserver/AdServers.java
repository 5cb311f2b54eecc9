// Stand-in for the ad servers: the ad-config poll (adv advpolling, cloudcontrol advpolling.config),
// the DSP and union ad servers (admethod, appnative, union/api) and the ad report server
// (apppubliclogs). No ad position is configured and no ad is on offer; reports are accepted and
// kept.
package com.cyralin.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AdServers {

    /** Seconds between two polls of the ad config. */
    private static final int POLLING_INTERVAL = 1800;

    /** Every report received: its path and parameters. */
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    /** The reward videos (VAST) of the DSP server. */
    private final VastAds vastAds = new VastAds();

    StubServer.Response handle(StubServer.Request request) throws java.io.IOException {
        StubServer.Response vast = vastAds.handle(request);
        if (vast != null) {
            return vast;
        }
        String path = request.path;
        if (path.equals("/advpolling")) {
            Map<String, Object> advs = new HashMap<>();
            advs.put("adv_position", new HashMap<>());
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("adv_polling_interval", POLLING_INTERVAL);
            body.put("advs", advs);
            return StubServer.Response.json(body);
        }
        if (path.equals("/cloudcontrol/advpolling.config")) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("adv_polling_interval", String.valueOf(POLLING_INTERVAL));
            body.put("adv_position", new HashMap<>());
            body.put("msg", "");
            return StubServer.Response.json(body);
        }
        if (path.startsWith("/admethod/") || path.startsWith("/appnative/") || path.equals("/union/api")) {
            // no ad on offer
            Map<String, Object> body = new HashMap<>();
            body.put("data", new ArrayList<>());
            return StubServer.Response.json(body);
        }
        if (path.startsWith("/apppubliclogs/")) {
            Map<String, String> report = new HashMap<>(request.params);
            report.put("path", path);
            reports.add(report);
            return StubServer.Response.json("{}");
        }
        return null;
    }
}
