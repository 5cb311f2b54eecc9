// Stand-in for the ad servers: the ad-control poll (cloudcontrol advpolling.config), the ad-config
// poll (adv advpolling), the DSP and union ad servers (admethod, appnative, union/api) and the ad
// reports (apppubliclogs, and the report and tracking URLs it puts into its ads). What it offers
// comes from the data folder (README "The servers"): ads/control.json, ads/config.json and
// ads/serverads.json; it serves the ads' images, landing pages and APK files itself. Every report
// is kept and printed. Reward-video slots' requests go to VastAds.
package com.cyralin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

class AdServers {

    /** Every report received: its path and parameters. */
    final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    /** Every ad handed out, by its id, for its landing page. */
    private final Map<String, JsonObject> served = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    /** The reward videos (VAST) of the DSP server. */
    private final VastAds vastAds = new VastAds();

    StubServer.Response handle(StubServer.Request request) throws IOException {
        StubServer.Response vast = vastAds.handle(request);
        if (vast != null) {
            return vast;
        }
        String path = request.path;
        if (path.equals("/cloudcontrol/advpolling.config")) {
            return StubServer.Response.json(StubServer.dataJson("ads/control.json", JsonObject.class));
        }
        if (path.equals("/advpolling")) {
            return StubServer.Response.json(config());
        }
        if (path.startsWith("/admethod/") || path.startsWith("/appnative/") || path.equals("/union/api")) {
            return StubServer.Response.json(ads(request));
        }
        if (path.startsWith("/ads/img/")) {
            return image(path, request.intParam("w"), request.intParam("h"));
        }
        if (path.startsWith("/ads/page/")) {
            return page(served.get(path.substring("/ads/page/".length())));
        }
        if (path.startsWith("/ads/file/")) {
            File file = StubServer.data("ads/" + new File(path).getName());
            if (!file.isFile()) {
                return null;
            }
            StubServer.Response response = new StubServer.Response(200, "application/vnd.android.package-archive",
                    Files.readAllBytes(file.toPath()));
            response.chunked = "1".equals(request.param("chunked"));
            return response;
        }
        if (path.startsWith("/ads/dstlink/")) {
            // the second step of a download ad: the real address of the file
            JsonObject data = new JsonObject();
            data.addProperty("dstlink", StubServer.base() + "/ads/file/" + new File(path).getName());
            data.addProperty("clickid", "click-" + counter.incrementAndGet());
            JsonObject body = new JsonObject();
            body.addProperty("ret", 0);
            body.add("data", data);
            return StubServer.Response.json(body);
        }
        if (path.startsWith("/apppubliclogs/") || path.startsWith("/ads/report/")) {
            Map<String, String> report = new HashMap<>(request.params);
            report.put("path", path);
            reports.add(report);
            System.out.println("stub ad server: report " + path + describe(request));
            return StubServer.Response.json("{}");
        }
        return null;
    }

    /**
     * The polled ad config: the positions given in adv_position, and for every slot listed in
     * slots that has none there, the plans of the chosen channel (none when channel is empty).
     */
    private JsonObject config() {
        JsonObject file = StubServer.dataJson("ads/config.json", JsonObject.class);
        if (file == null) {
            file = new JsonObject();
        }
        JsonObject positions = file.has("adv_position") ? file.getAsJsonObject("adv_position") : new JsonObject();
        String channel = file.has("channel") ? file.get("channel").getAsString() : "";
        if (!channel.isEmpty()) {
            JsonArray plans = file.getAsJsonObject("channels").getAsJsonArray(channel);
            for (JsonElement slot : file.getAsJsonArray("slots")) {
                String key = "zbb_" + slot.getAsString();
                if (!positions.has(key)) {
                    JsonObject position = new JsonObject();
                    position.addProperty("onoff", true);
                    position.add("plan", plans);
                    positions.add(key, position);
                }
            }
        }
        JsonObject advs = new JsonObject();
        advs.add("adv_position", positions);
        JsonObject body = new JsonObject();
        body.add("adv_polling_interval", file.get("adv_polling_interval"));
        body.add("advs", advs);
        return body;
    }

    /**
     * A DSP or union answer: as many ads as the request asks for, made from the templates of
     * ads/serverads.json for its type and slot (else "default"), taken in turn. In a template
     * {server} becomes this server's address, {slot} the requested slot and {id} the ad's own id.
     */
    private JsonObject ads(StubServer.Request request) {
        JsonObject paramJson = request.param("paramjson") == null ? new JsonObject()
                : StubServer.GSON.fromJson(request.param("paramjson"), JsonObject.class);
        boolean union = request.path.equals("/union/api") || "1".equals(request.param("reqtype"));
        String slot = paramJson.has("slotid") ? paramJson.get("slotid").getAsString() : "null";
        String count = request.param("adcount") != null ? request.param("adcount")
                : paramJson.has("adcount") ? paramJson.get("adcount").getAsString() : "1";
        JsonObject offer = StubServer.dataJson("ads/serverads.json", JsonObject.class);
        JsonObject byType = offer != null && offer.has(union ? "union" : "dsp")
                ? offer.getAsJsonObject(union ? "union" : "dsp") : new JsonObject();
        JsonArray templates = byType.has(slot) ? byType.getAsJsonArray(slot)
                : byType.has(request.param("pgtype") + "") ? byType.getAsJsonArray(request.param("pgtype"))
                : byType.has("default") ? byType.getAsJsonArray("default") : new JsonArray();
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.max(1, Integer.parseInt(count)) && templates.size() > 0; i++) {
            int n = counter.incrementAndGet();
            String id = (union ? "union-" : "dsp-") + n;
            String text = templates.get((n - 1) % templates.size()).toString()
                    .replace("{server}", StubServer.base()).replace("{slot}", slot).replace("{id}", id);
            JsonObject ad = StubServer.GSON.fromJson(text, JsonObject.class);
            served.put(id, ad);
            data.add(ad);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("callback_params", "served=" + counter.get());
        return body;
    }

    /** A plain picture of the asked size, its colour made from its name. */
    private static StubServer.Response image(String path, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width > 0 ? width : 320, height > 0 ? height : 160,
                BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }

    /** The landing page of an ad handed out: its title, text, picture and download link. */
    private static StubServer.Response page(JsonObject ad) {
        if (ad == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(text(ad, "topic"))
                .append("</title></head><body><h1>").append(text(ad, "topic")).append("</h1><p>")
                .append(text(ad, "summary")).append("</p>");
        if (ad.has("lbimg")) {
            html.append("<img src=\"").append(text(ad.getAsJsonArray("lbimg").get(0).getAsJsonObject(), "src"))
                    .append("\">");
        }
        if (ad.has("downloadurl")) {
            html.append("<p><a href=\"").append(text(ad, "downloadurl")).append("\">下载</a></p>");
        }
        return new StubServer.Response(200, "text/html;charset=UTF-8",
                html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    /** What a report says: the ad it is about and its kind of event. */
    private static String describe(StubServer.Request request) {
        StringBuilder text = new StringBuilder();
        for (String name : new String[]{"ad", "Status", "reqtype", "platform", "adid"}) {
            if (request.param(name) != null) {
                text.append(' ').append(name).append('=').append(request.param(name));
            }
        }
        return text.toString();
    }
}
