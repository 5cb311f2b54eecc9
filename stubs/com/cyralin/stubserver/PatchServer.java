// Stand-in for the hot-patch server (com.tordavex.sdk.server): {host}/{appKey}/{appVersion}/config
// answers the dynamic config, .../patch the patch to apply, .../patchfile serves the patch file and
// .../report takes the client's reports. What it offers is what a user publishes in patch.json of
// the data folder: "config" (keys and values), "version" and "file" (a patch file beside it), or
// "rollback": true to take the patch back. The reports it receives are kept and logged.
package com.cyralin.stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PatchServer {

    /** Every report received: the app key and version, and the report's parameters. */
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    StubServer.Response handle(StubServer.Request request) {
        String[] parts = request.path.substring(1).split("/");
        if (parts.length != 3) {
            return null;
        }
        JsonObject published = StubServer.dataJson("patch.json", JsonObject.class);
        if (published == null) {
            published = new JsonObject();
        }
        switch (parts[2]) {
            case "config":
                return StubServer.Response.json(published.has("config") ? published.get("config").toString() : "{}");
            case "patch":
                JsonObject patch = new JsonObject();
                if (published.has("rollback") && published.get("rollback").getAsBoolean()) {
                    patch.addProperty("rollback", true);
                } else if (published.has("version") && published.has("file")) {
                    patch.addProperty("version", published.get("version").getAsString());
                    patch.addProperty("url", StubServer.base() + "/" + parts[0] + "/" + parts[1] + "/patchfile");
                }
                return StubServer.Response.json(patch.toString());
            case "patchfile":
                File file = StubServer.data(published.has("file") ? published.get("file").getAsString() : "");
                if (!file.isFile()) {
                    return null;
                }
                try {
                    return new StubServer.Response(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(file + ": " + e, e);
                }
            case "report":
                Map<String, String> report = new HashMap<>(request.params);
                report.put("appKey", parts[0]);
                report.put("appVersion", parts[1]);
                reports.add(report);
                System.out.println("patch: report " + report);
                return StubServer.Response.json("{}");
        }
        return null;
    }
}
