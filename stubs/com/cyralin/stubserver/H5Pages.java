// Stand-in for the app's web pages (the task centre, sign-in, wallet, invite, withdraw, intro,
// about, FAQ and the agreements at /zbb/m/NAME.html, /m/NAME.html and /articles/ID): each a plain
// page with its title and text from the data folder's h5-pages.json, naming the user whose uid the
// app put on the URL. The pages' script calls to the app's bridge are the host's `js` lines.
package com.cyralin.stubserver;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class H5Pages {

    private static final Pattern PAGE = Pattern.compile("/(?:zbb/)?m/([\\w-]+)\\.html|/articles/([\\w-]+)");

    /** The page of the request's path, or null when the path names no page. */
    static StubServer.Response handle(StubServer.Request request) {
        Matcher matcher = PAGE.matcher(request.path);
        if (!matcher.matches()) {
            return null;
        }
        Map<String, Map<String, String>> pages = StubServer.dataJson("h5-pages.json",
                new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        Map<String, String> page = pages == null ? null
                : pages.get(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        if (page == null) {
            return null;
        }
        String uid = request.param("uid");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h1>"
                + page.get("title") + "</h1><p>" + page.get("text") + "</p><p>"
                + (uid == null ? "未登录" : "用户 " + uid) + "</p></body></html>";
        return new StubServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
