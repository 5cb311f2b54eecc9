// Stand-in for the app's own server (com.cyralin.tujivideo.rest.ApiService and NewsApi, the
// business library's log, position and style calls): accounts, steps, coins, config, news feed and
// logs, kept in memory; the news feed and reading rewards are NewsFeed's. Answers use the
// GeneralResponse envelope (code 0 is success), and the business library's style answer the Base64
// "code" of EncryptUtils.
package com.cyralin.stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class AppApi {

    /** Step stages and the coins each pays, in order. */
    private static final int[][] STAGES = {{1, 10}, {1500, 80}, {3000, 100}, {4500, 120}, {6000, 130}};
    /** Coins of the first three step-coin bubbles; the fourth exchanges steps (RewardCoins). */
    private static final int[] BUBBLE_COINS = {15, 20, 15};

    static class Feet {
        int feet;
        int feetTime;
        double calories;
        int mileage;
        int pedometer;
        String date;
        long time;
        /** The device that uploaded it (the request's imei and dev headers). */
        String imei;
        String dev;
    }

    static class User {
        int uid;
        String token;
        String sid;
        String imei;
        String dev;
        String nickname;
        String mobile;
        /** The openid of the bound WeChat account, null when none. */
        String wechat;
        String code;
        int visitor;
        int coin;
        double money;
        /** Steps by day. */
        final Map<String, Feet> feet = new HashMap<>();
        /** Day of the bubbles below; they start again each day. */
        String bubbleDate;
        final int[] bubbleStatus = new int[4];
        long bubbleTime;
        /** Day and walk stage of the last step-stage reward. */
        String stageDate;
        int stage;
    }

    private final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, User> usersByDevice = new HashMap<>();
    private final AccountApi accounts = new AccountApi(this);
    private final RewardCoins rewards = new RewardCoins();
    private int nextUid = 10001;
    /** Step history, body data and the udata config. */
    private final StepApi stepApi = new StepApi();
    private final NewsFeed newsFeed = new NewsFeed();
    private final Map<String, String> newsKeys = new HashMap<>();
    private final NewcomerWelfare newcomerWelfare = new NewcomerWelfare();
    private final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());

    synchronized StubServer.Response handle(StubServer.Request request) {
        String path = request.path;
        switch (path) {
            case "/user/visitor/login":
                return visitorLogin(request);
            case "/config/udata":
                return ok(stepApi.config());
            case "/appidfa_encryption/appidfa":
                return newsKey(request);
            case "/log/events":
            case "/log/actlog":
            case "/log/deviceinfo":
            case "/log/install":
            case "/log/openway":
                Map<String, String> log = new HashMap<>(request.params);
                log.put("path", path);
                logs.add(log);
                System.out.println("stub server: log " + new TreeMap<>(log));
                return StubServer.Response.json(path.equals("/log/events") ? "{}" : "{\"code\":0}");
            case "/style/init":
                String style = "{\"rewardVideoStyle\":0}";
                return StubServer.Response.json("{\"code\":\""
                        + Base64.getEncoder().encodeToString(style.getBytes(StandardCharsets.UTF_8)) + "\"}");
        }
        StubServer.Response page = H5Pages.handle(request);
        if (page != null) {
            return page;
        }
        if (path.equals("/task/newcomer/report")) {
            return newcomerWelfare.report(usersByToken.get(request.header("token")), request);
        }
        if (path.startsWith("/stubdata/")) {
            return stepApi.file(path.substring("/stubdata/".length()));
        }
        if (path.startsWith("/news/")) {
            return newsFeed.handle(request);
        }
        User user = usersByToken.get(request.header("token"));
        StubServer.Response account = accounts.handle(request, user);
        if (account != null) {
            return account;
        }
        StubServer.Response reward = rewards.handle(request, user);
        if (reward != null) {
            return reward;
        }
        if (!path.startsWith("/user/") && !path.startsWith("/feet/") && !path.startsWith("/coin/")
                && !path.startsWith("/body/")) {
            return null;
        }
        if (user == null) {
            return fail(401, "请先登录");
        }
        switch (path) {
            case "/user/info":
                return ok(userInfo(user));
            case "/feet/today":
                return ok(todayFeet(user));
            case "/feet/upload":
                return uploadFeet(user, request);
            case "/feet/list":
                return ok(stepApi.feetList(user.uid, user.feet));
            case "/body/info":
                return stepApi.bodyInfo(user.uid, request);
            case "/coin/count":
                Map<String, Object> count = new HashMap<>();
                count.put("coin", user.coin);
                return ok(count);
            case "/coin/feet/info":
                return ok(bubbles(user));
            case "/coin/feet/receive":
                return receiveBubble(user, request.intParam("position"));
            case "/coin/stage/notices":
                List<Object> notices = new ArrayList<>();
                for (int[] stage : STAGES) {
                    Map<String, Object> notice = new LinkedHashMap<>();
                    notice.put("walk_stage", stage[0]);
                    notice.put("coin_num", stage[1]);
                    notices.add(notice);
                }
                return ok(notices);
            case "/coin/stage/info":
                Map<String, Object> info = new HashMap<>();
                info.put("stage", stage(user));
                return ok(info);
            case "/coin/stage/receive":
                return receiveStage(user);
            case "/coin/news/info":
            case "/coin/news/add":
            case "/coin/news/double":
                return newsFeed.reward(request, String.valueOf(user.uid), coin -> user.coin += coin);
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static StubServer.Response ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", "");
        body.put("data", data);
        return StubServer.Response.json(body);
    }

    static StubServer.Response fail(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return StubServer.Response.json(body);
    }

    /** A device gets one visitor account: the first call makes it, later calls log it in again. */
    private StubServer.Response visitorLogin(StubServer.Request request) {
        String imei = request.param("imei");
        String dev = request.param("dev");
        String device = imei + "/" + dev;
        User user = usersByDevice.get(device);
        boolean created = user == null;
        if (created) {
            user = newUser();
            user.imei = imei;
            user.dev = dev;
            user.visitor = 1;
            usersByDevice.put(device, user);
            System.out.println("app server: visitor " + user.uid + " for the device imei=" + imei + " dev=" + dev);
        }
        return login(user, created);
    }

    User newUser() {
        User user = new User();
        user.uid = nextUid++;
        user.code = Integer.toString(user.uid, 36).toUpperCase();
        return user;
    }

    /** Logs the user in with a new token and sid, ending the session it had. */
    StubServer.Response login(User user, boolean created) {
        usersByToken.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.sid = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("uid", user.uid);
        login.put("token", user.token);
        login.put("sid", user.sid);
        login.put("userInfo", userInfo(user));
        login.put("newUser", created ? "1" : "0");
        return ok(login);
    }

    Map<String, Object> userInfo(User user) {
        Map<String, Object> rich = new LinkedHashMap<>();
        rich.put("coin", String.valueOf(user.coin));
        rich.put("money", String.format("%.2f", user.money));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", String.valueOf(user.uid));
        info.put("nickname", user.nickname);
        info.put("mobile", user.mobile);
        info.put("wechat", user.wechat != null);
        info.put("code", user.code);
        info.put("visitor", user.visitor);
        info.put("rich", rich);
        Feet feet = user.feet.get(today());
        if (feet != null) {
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("uid", String.valueOf(user.uid));
            step.put("date", feet.date);
            step.put("feet", String.valueOf(feet.feet));
            step.put("feet_ts", String.valueOf(feet.feetTime));
            step.put("calories", String.valueOf(feet.calories));
            step.put("mileage", String.valueOf(feet.mileage));
            info.put("feet", step);
        }
        return info;
    }

    private Map<String, Object> todayFeet(User user) {
        Feet feet = user.feet.get(today());
        if (feet == null) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("feet", feet.feet);
        data.put("pedometer", feet.pedometer);
        data.put("date", feet.date);
        data.put("time", feet.time);
        data.put("imei", feet.imei);
        data.put("dev", feet.dev);
        return data;
    }

    private StubServer.Response uploadFeet(User user, StubServer.Request request) {
        Feet feet = new Feet();
        feet.date = today();
        feet.feet = request.intParam("feet");
        feet.feetTime = request.intParam("feet_ts");
        try {
            feet.calories = Double.parseDouble(request.param("calories"));
        } catch (RuntimeException e) {
            feet.calories = 0;
        }
        feet.mileage = request.intParam("mileage");
        feet.pedometer = request.intParam("pedometer");
        feet.time = System.currentTimeMillis();
        feet.imei = request.header("imei");
        feet.dev = request.header("dev");
        user.feet.put(feet.date, feet);
        return ok(null);
    }

    private void freshBubbles(User user) {
        if (!today().equals(user.bubbleDate)) {
            user.bubbleDate = today();
            java.util.Arrays.fill(user.bubbleStatus, 0);
            user.bubbleTime = 0;
        }
    }

    private Map<String, Object> bubbles(User user) {
        freshBubbles(user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("lastTime", user.bubbleTime);
        Feet feet = user.feet.get(today());
        info.put("usedFeet", feet == null ? 0 : feet.feet);
        for (int i = 0; i < 3; i++) {
            info.put("positionCoin" + i, BUBBLE_COINS[i]);
            info.put("positionStatus" + i, user.bubbleStatus[i]);
        }
        // the exchange bubble: the day's steps not yet exchanged (status 2 shows its notice)
        info.put("positionCoin3", rewards.exchangeCoins(user, feet == null ? 0 : feet.feet));
        info.put("positionStatus3", 2);
        return info;
    }

    private StubServer.Response receiveBubble(User user, int position) {
        freshBubbles(user);
        if (position < 0 || position > 3) {
            return fail(1, "没有这个金币");
        }
        if (user.bubbleStatus[position] == 1) {
            return fail(1, "金币已领取");
        }
        int coin;
        if (position == 3) {
            Feet feet = user.feet.get(today());
            coin = rewards.exchange(user, feet == null ? 0 : feet.feet);
            if (coin == 0) {
                return fail(1, "步数不足，无法兑换");
            }
        } else {
            user.bubbleStatus[position] = 1;
            coin = BUBBLE_COINS[position];
            user.coin += coin;
        }
        user.bubbleTime = System.currentTimeMillis();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("taskTag", "feetCoin");
        result.put("stage", stage(user));
        result.put("coin", coin);
        result.put("isDouble", rewards.offerDouble(user, "feetCoin", coin));
        return ok(result);
    }

    /** Walk stage of today's last stage reward, 0 when none. */
    private int stage(User user) {
        return today().equals(user.stageDate) ? user.stage : 0;
    }

    private StubServer.Response receiveStage(User user) {
        Feet feet = user.feet.get(today());
        int steps = feet == null ? 0 : feet.feet;
        int current = stage(user);
        for (int[] stage : STAGES) {
            if (stage[0] > current) {
                if (steps < stage[0]) {
                    break;
                }
                user.stageDate = today();
                user.stage = stage[0];
                user.coin += stage[1];
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("taskTag", "feetStage");
                result.put("stage", stage[0]);
                result.put("coin", stage[1]);
                result.put("isDouble", rewards.offerDouble(user, "feetStage", stage[1]));
                return ok(result);
            }
        }
        return fail(1, "步数还未达到下一阶段");
    }

    /** Each device (its Base64 appidfa) keeps the news key it was first given. */
    private StubServer.Response newsKey(StubServer.Request request) {
        String appidfa = String.valueOf(request.param("appidfa")).trim();
        String key = newsKeys.get(appidfa);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            newsKeys.put(appidfa, key);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("encrypt", key);
        return StubServer.Response.json(body);
    }
}
