// Stand-in for the DSP server's reward videos: a DSP or union ad request from a reward-video slot
// (pgtype rewardvideo...) gets one video ad in the VAST form that the app reads (the video fields of
// the DSP answer): a media file this server makes and serves (/vast/media/ID.wav, a sound file as
// long as the ad) unless the ad names its own video_link; the VAST tracking URLs by event number
// (impression 1, creativeView 2, start 3, quartiles 4 to 6, complete 7, close 12, click 17, landing
// page 20 to 22, skip 29, error 33) and a progress point every 5 s, all pointing back here
// (/vast/track/); an end card (icon, picture, title, text, rating, landing page); and the DSP's
// insert, show and click reports. The ads on offer come from ads/vast.json in the data folder, taken
// in turn; {slot} in a text becomes the requested slot. Each tracking hit is kept and printed. It
// also serves the player's library zip (/bdd/so/NAME) when the data folder holds one (so/NAME).
package com.cyralin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

class VastAds {

    /** Samples a second of the media files (8-bit mono). */
    private static final int RATE = 8000;
    /** The VAST events that get a tracking URL, by the number the app files them under. */
    private static final List<String> EVENTS = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "12", "17", "20",
            "21", "22", "29", "33");

    /** Every ad handed out, by its id. */
    private final Map<String, JsonObject> served = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();
    /** Every tracking hit: the event, the ad, and where the video was or the finger tapped. */
    final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    /** Answers a reward-video ad request and the paths of the ads it handed out; null for others. */
    StubServer.Response handle(StubServer.Request request) throws IOException {
        String path = request.path;
        String slot = String.valueOf(request.param("pgtype"));
        if ((path.startsWith("/appnative/") || path.equals("/union/api")) && slot.startsWith("rewardvideo")) {
            JsonObject body = new JsonObject();
            JsonArray data = new JsonArray();
            data.add(ad(slot));
            body.add("data", data);
            return StubServer.Response.json(body);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/bdd/so/") && StubServer.data("so/" + name).isFile()) {
            return new StubServer.Response(200, "application/zip", Files.readAllBytes(StubServer.data("so/" + name).toPath()));
        }
        if (!path.startsWith("/vast/")) {
            return null;
        }
        JsonObject ad = served.get(name.replaceAll("\\.\\w+$", ""));
        if (path.startsWith("/vast/track/")) {
            StringBuilder hit = new StringBuilder(path.substring("/vast/track/".length()));
            for (String key : new String[]{"ad", "at", "second", "x", "y"}) {
                if (request.param(key) != null) {
                    hit.append(' ').append(key).append('=').append(request.param(key));
                }
            }
            tracked.add(hit.toString());
            System.out.println("stub ad server: vast track " + hit);
            return StubServer.Response.json("{}");
        }
        if (ad == null) {
            return null;
        }
        if (path.startsWith("/vast/media/")) {
            return media(ad.get("duration").getAsInt() / 1000);
        }
        if (path.startsWith("/vast/img/")) {
            return image(path, path.contains("/icon/") ? 96 : 640, path.contains("/icon/") ? 96 : 360);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + ad.get("topic").getAsString()
                + "</title></head><body><h1>" + ad.get("topic").getAsString() + "</h1><p>"
                + ad.get("summary").getAsString() + "</p></body></html>";
        return new StubServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The next ad of ads/vast.json for the slot, with its media, tracking and end card here. */
    private JsonObject ad(String slot) {
        JsonArray offer = StubServer.<JsonObject>dataJson("ads/vast.json", JsonObject.class).getAsJsonArray("ads");
        int n = counter.incrementAndGet();
        String id = "vast-" + n;
        String base = StubServer.base() + "/vast/";
        JsonObject ad = StubServer.GSON.fromJson(offer.get((n - 1) % offer.size()).toString()
                .replace("{slot}", slot), JsonObject.class);
        int seconds = ad.remove("seconds").getAsInt();
        ad.addProperty("adv_id", id);
        ad.addProperty("isdsp", "1");
        ad.addProperty("isadv", "1");
        if (!ad.has("video_link")) {
            ad.addProperty("video_link", base + "media/" + id + ".wav");
        }
        ad.addProperty("duration", seconds * 1000);
        ad.addProperty("url", base + "page/" + id);
        ad.addProperty("iconurl", base + "img/icon/" + id + ".png");
        JsonObject picture = new JsonObject();
        picture.addProperty("src", base + "img/" + id + ".png");
        picture.addProperty("imgwidth", 640);
        picture.addProperty("imgheight", 360);
        JsonArray pictures = new JsonArray();
        pictures.add(picture);
        ad.add("lbimg", pictures);
        JsonObject tracking = new JsonObject();
        for (String event : EVENTS) {
            String extra = event.equals("17") ? "&x=__DOWN_X__&y=__DOWN_Y__" : event.equals("3") || event.equals("7")
                    ? "&at=${PROGRESS}" : "";
            JsonArray urls = new JsonArray();
            urls.add(base + "track/" + event + "?ad=" + id + "&slot=" + slot + extra + "&ts=$TS");
            tracking.add(event, urls);
        }
        ad.add("adtracking", tracking);
        for (String report : new String[]{"showrep", "inviewrep", "clickrep"}) {
            JsonArray urls = new JsonArray();
            urls.add(base + "track/" + report + "?ad=" + id + "&slot=" + slot);
            ad.add(report, urls);
        }
        JsonArray points = new JsonArray();
        for (int second = 5; second < seconds; second += 5) {
            JsonObject point = new JsonObject();
            point.addProperty("millisec", second * 1000);
            JsonArray urls = new JsonArray();
            urls.add(base + "track/progress?ad=" + id + "&second=" + second);
            point.add("url", urls);
            points.add(point);
        }
        ad.add("videoProgressTracking", points);
        served.put(id, ad);
        return ad;
    }

    /** A quiet sound file of the given length, as a media file a player can play. */
    private static StubServer.Response media(int seconds) throws IOException {
        byte[] samples = new byte[seconds * RATE];
        Arrays.fill(samples, (byte) 128);
        AudioFormat format = new AudioFormat(RATE, 8, 1, false, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, out);
        return new StubServer.Response(200, "audio/wav", out.toByteArray());
    }

    /** A plain picture, its colour made from its path. */
    private static StubServer.Response image(String path, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }
}
