// Stand-in for the news feed the app's NewsApi calls (news/list), its article pages and pictures,
// and the app server's reading rewards (coin/news/info, add, double). The articles of each channel
// (type) come from the data file news.json; their pages are served on the file's article host,
// which the host's page load points at this server through duoduo.server. A request whose code is
// not the MD5 signature the app computes is refused.
package com.cyralin.stubserver;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

import javax.imageio.ImageIO;

class NewsFeed {

    /** news.json: the host of the article pages and the articles of each channel, top first. */
    private static class Feed {
        String articleHost;
        Map<String, List<Item>> channels;
    }

    /** An article of news.json, and as the feed hands it out, with its page and pictures. */
    private static class Item {
        String topic;
        String source;
        int hotnews;
        int miniimg_size;
        String httpsurl;
        List<Map<String, String>> miniimg;
    }

    /** One user's reading rewards of the day: plain and doubled claims, and tags not yet doubled. */
    private static class Reading {
        String date;
        int num;
        int coin;
        int doubleNum;
        int doubleCoin;
        final Set<String> undoubled = new HashSet<>();
    }

    private final Map<String, Reading> readings = new HashMap<>();

    private static Feed feed() {
        Feed feed = StubServer.dataJson("news.json", new TypeToken<Feed>() { }.getType());
        if (feed == null) {
            throw new IllegalStateException("no news.json in the data folder");
        }
        return feed;
    }

    /** The feed's paths; null for any other. */
    StubServer.Response handle(StubServer.Request request) {
        String path = request.path;
        if (path.equals("/news/list")) {
            return list(request);
        }
        if (path.startsWith("/news/article/")) {
            return article(path.substring("/news/article/".length()).replace(".html", ""));
        }
        if (path.startsWith("/news/img/")) {
            return image(path.substring("/news/img/".length()).replace(".png", ""));
        }
        return null;
    }

    /** code is the middle 16 hex digits of the MD5 of "ts[0..8]:ime:qid:key". */
    static String code(String ts, String ime, String qid, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (ts.substring(0, 8) + ":" + ime + ":" + qid + ":" + key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A page of the channel's articles. The passback "top:bottom" (sent back as JSON text) names the
     * part of the channel a client holds (none at first); direction 1 brings the newsnum articles
     * below it, -1 those above it, the channel read as a ring, until the client holds every article
     * of the channel.
     */
    private StubServer.Response list(StubServer.Request request) {
        String ts = request.param("ts");
        if (ts == null || ts.length() < 8 || !code(ts, request.param("ime"), request.param("qid"),
                request.param("key")).equals(request.param("code"))) {
            return StubServer.Response.json("{\"code\":403,\"message\":\"bad code\"}");
        }
        Feed feed = feed();
        String type = request.param("type");
        List<Item> channel = feed.channels.get(type);
        if (channel == null) {
            return StubServer.Response.json("{\"code\":404,\"message\":\"no such type\"}");
        }
        int top = 0;
        int bottom = 0;
        String passback = null;
        try {
            // the client sends back the JSON text of the passback it was given
            passback = StubServer.GSON.fromJson(request.param("passback"), String.class);
        } catch (JsonSyntaxException e) {
            // not JSON: no passback
        }
        if (passback != null && passback.matches("-?\\d+:\\d+")) {
            top = Integer.parseInt(passback.substring(0, passback.indexOf(':')));
            bottom = Integer.parseInt(passback.substring(passback.indexOf(':') + 1));
        }
        int count = Math.max(0, Math.min(request.intParam("newsnum"), channel.size() - (bottom - top)));
        int from;
        if ("-1".equals(request.param("direction"))) {
            top -= count;
            from = top;
        } else {
            from = bottom;
            bottom += count;
        }
        List<Object> page = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            int index = Math.floorMod(i, channel.size());
            Item item = channel.get(index);
            String id = type + "/" + index;
            item.httpsurl = feed.articleHost + "/news/article/" + id + ".html";
            item.miniimg = new ArrayList<>();
            for (int n = 0; n < item.miniimg_size; n++) {
                Map<String, String> picture = new HashMap<>();
                picture.put("src", StubServer.base() + "/news/img/" + id + "/" + n + ".png");
                item.miniimg.add(picture);
            }
            page.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", page);
        body.put("passback", top + ":" + bottom);
        return StubServer.Response.json(body);
    }

    /** The article of "type/index", or null. */
    private static Item find(String id) {
        String[] parts = id.split("/");
        List<Item> channel = feed().channels.get(parts[0]);
        if (channel == null || parts.length < 2 || !parts[1].matches("\\d+")
                || Integer.parseInt(parts[1]) >= channel.size()) {
            return null;
        }
        return channel.get(Integer.parseInt(parts[1]));
    }

    /** The article as a plain page. */
    private StubServer.Response article(String id) {
        Item article = find(id);
        if (article == null) {
            return null;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + article.topic
                + "</title></head><body><h1>" + article.topic + "</h1><p>" + article.source
                + "</p></body></html>";
        return new StubServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Picture n of "type/index/n": a plain tile in a colour of its own. */
    private StubServer.Response image(String id) {
        int slash = id.lastIndexOf('/');
        if (slash < 0 || find(id.substring(0, slash)) == null) {
            return null;
        }
        BufferedImage tile = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 + id.hashCode() * 0x0b1d07 & 0xffffff;
        for (int y = 0; y < tile.getHeight(); y++) {
            for (int x = 0; x < tile.getWidth(); x++) {
                tile.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(tile, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StubServer.Response(200, "image/png", png.toByteArray());
    }

    /**
     * coin/news/info, add and double for the user uid, whose balance takes what add and double
     * grant: add pays the coins of one full red packet and hands out a tag, which double takes once.
     */
    StubServer.Response reward(StubServer.Request request, String uid, IntConsumer balance) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Reading reading = readings.get(uid);
        if (reading == null || !today.equals(reading.date)) {
            reading = new Reading();
            reading.date = today;
            readings.put(uid, reading);
        }
        int coin = request.intParam("coin");
        String tag = null;
        if (request.path.equals("/coin/news/add")) {
            if (coin <= 0) {
                return AppApi.fail(1, "没有金币可领");
            }
            reading.num++;
            reading.coin += coin;
            tag = "news-" + uid + "-" + today + "-" + reading.num;
            reading.undoubled.add(tag);
            balance.accept(coin);
        } else if (request.path.equals("/coin/news/double")) {
            if (coin <= 0 || !reading.undoubled.remove(request.param("taskTag"))) {
                return AppApi.fail(1, "这次金币不能翻倍");
            }
            reading.doubleNum++;
            reading.doubleCoin += coin;
            balance.accept(coin);
        }
        Map<String, Object> look = new LinkedHashMap<>();
        look.put("num", reading.num);
        look.put("allCoin", reading.coin);
        Map<String, Object> lookDouble = new LinkedHashMap<>();
        lookDouble.put("num", reading.doubleNum);
        lookDouble.put("allCoin", reading.doubleCoin);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("look", look);
        data.put("look_double", lookDouble);
        data.put("taskTag", tag);
        return AppApi.ok(data);
    }
}
