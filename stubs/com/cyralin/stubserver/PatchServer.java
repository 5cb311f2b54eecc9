// Stand-in for the hot-patch server (com.tordavex.sdk.server): {host}/{appKey}/{appVersion}/config
// answers the dynamic config (none is set) and .../patch the patch to apply (none is published).
package com.cyralin.stubserver;

import java.util.HashMap;
import java.util.Map;

class PatchServer {

    /** Dynamic config keys and values, the same for every app version. */
    private final Map<String, String> config = new HashMap<>();

    StubServer.Response handle(StubServer.Request request) {
        String[] parts = request.path.substring(1).split("/");
        if (parts.length != 3) {
            return null;
        }
        if ("config".equals(parts[2])) {
            synchronized (config) {
                return StubServer.Response.json(new HashMap<>(config));
            }
        }
        if ("patch".equals(parts[2])) {
            // no patch published: no version and no url
            return StubServer.Response.json("{}");
        }
        return null;
    }
}
