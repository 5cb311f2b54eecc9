// Stand-in for the app server's update check (app/update/check) and the update's download. It
// offers the update that a user publishes in update.json of the data folder: version_code,
// new_version, update_content, force_update ("1" forces it) and apk, the name of the APK file beside
// it, which it serves at /app/update/apk/<apk>. Without update.json no update is on offer.
package com.cyralin.stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UpdateServer {

    private static final String APK_PATH = "/app/update/apk/";

    StubServer.Response handle(StubServer.Request request) {
        Map<String, String> update = StubServer.dataJson("update.json", new TypeToken<Map<String, String>>() {}.getType());
        if (request.path.equals("/app/update/check")) {
            List<Object> data = new ArrayList<>();
            if (update != null) {
                Map<String, String> offer = new LinkedHashMap<>(update);
                offer.put("download_address", StubServer.base() + APK_PATH + offer.remove("apk"));
                data.add(offer);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("data", data);
            return StubServer.Response.json(body);
        }
        if (request.path.startsWith(APK_PATH) && update != null
                && request.path.substring(APK_PATH.length()).equals(update.get("apk"))) {
            File apk = StubServer.data(update.get("apk"));
            try {
                return new StubServer.Response(200, "application/vnd.android.package-archive",
                        Files.readAllBytes(apk.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(apk + ": " + e, e);
            }
        }
        return null;
    }
}
