// Stand-in for the business library's server-side location lookup (position/getpos), which places
// a device by its address. It answers with the place that a user publishes in position.json of
// the data folder (province, city, country, and cache: how many ms the answer holds), the same for
// every address; without position.json the address can't be placed (status 0).
package com.cyralin.stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

class PositionServer {

    StubServer.Response handle(StubServer.Request request) {
        if (!request.path.equals("/position/getpos")) {
            return null;
        }
        Map<String, String> place = StubServer.dataJson("position.json", new TypeToken<Map<String, String>>() {}.getType());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", place == null ? 0 : 1);
        if (place != null) {
            body.put("cache", place.remove("cache"));
            body.put("position", place);
        }
        return StubServer.Response.json(body);
    }
}
