// Stand-in for the hot-patch server (com.tordavex.sdk.server): {host}/{appKey}/{appVersion}/config
// answers the dynamic config, .../patch the patch to apply, and .../patchfile serves the patch file.
// What it offers is what a user publishes in patch.json of the data folder: "config" (keys and
// values), "version" and "file" (a patch file beside it), or "rollback": true to take the patch
// back.
package com.cyralin.stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class PatchServer {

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
        }
        return null;
    }
}
