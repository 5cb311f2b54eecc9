// Stand-in for the coin calls of the app's own server that go with a reward video, on AppApi's
// users: a finished video task (task/video/complete), the sign-in double (task/sign/double), the
// popup double of a task (task/double) and the step tab's double (coin/double); and the rules that
// AppApi's step coins answer by: whether a reward may be doubled (isDouble) and what the exchange
// bubble pays for the day's steps. A user doubles at most DAILY_DOUBLES rewards a day, tasks' and
// steps' together. The video tasks and the sign-in coins come from tasks.json in
// the data folder. What it grants goes on the user's balance.
package com.cyralin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class RewardCoins {

    /** Rewards a user may double by a video in a day. */
    private static final int DAILY_DOUBLES = 10;
    /** Steps that the exchange bubble pays one coin for. */
    private static final int STEPS_PER_COIN = 10;

    /** A user's rewards of the day. */
    private static class Day {
        String date;
        int doubles;
        /** Steps of the day already exchanged. */
        int exchangedSteps;
        /** Rewards that a video may double now: the coins, by step-coin kind or "task" plus its id. */
        final Map<String, Integer> doubleable = new HashMap<>();
        /** Video tasks finished, by task id. */
        final Map<String, Integer> tasks = new HashMap<>();
        boolean signDoubled;
    }

    private final Map<Integer, Day> days = new HashMap<>();
    /** Days signed in a row and the last of them, by user. */
    private final Map<Integer, Integer> signDays = new HashMap<>();
    private final Map<Integer, String> signDate = new HashMap<>();

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private Day day(AppApi.User user) {
        Day day = days.get(user.uid);
        if (day == null || !today().equals(day.date)) {
            day = new Day();
            day.date = today();
            days.put(user.uid, day);
        }
        return day;
    }

    /** Answers a reward coin path for the user of the request's token; null for other paths. */
    StubServer.Response handle(StubServer.Request request, AppApi.User user) {
        String path = request.path;
        if (!path.equals("/task/video/complete") && !path.equals("/task/sign/double")
                && !path.equals("/task/double") && !path.equals("/coin/double")) {
            return null;
        }
        if (user == null) {
            return AppApi.fail(401, "请先登录");
        }
        Day day = day(user);
        if ((path.equals("/task/double") || path.equals("/coin/double")) && day.doubles >= DAILY_DOUBLES) {
            return AppApi.fail(1, "今日翻倍次数已用完");
        }
        switch (path) {
            case "/task/video/complete":
                return videoTask(user, day, request.param("taskId"));
            case "/task/sign/double":
                return signDouble(user, day);
            case "/task/double":
                Integer coin = day.doubleable.remove("task" + request.param("taskId"));
                if (coin == null) {
                    return AppApi.fail(1, "没有可翻倍的金币");
                }
                day.doubles++;
                user.coin += coin;
                Map<String, Object> doubled = new HashMap<>();
                doubled.put("coin_num", String.valueOf(coin));
                return AppApi.ok(doubled);
            default:
                // the step tab's double: the reward of that kind just granted, once
                Integer granted = day.doubleable.get(request.param("taskType"));
                if (granted == null || granted != request.intParam("coin")) {
                    return AppApi.fail(1, "金币翻倍失败");
                }
                day.doubleable.remove(request.param("taskType"));
                day.doubles++;
                user.coin += granted;
                return AppApi.ok(null);
        }
    }

    private StubServer.Response videoTask(AppApi.User user, Day day, String taskId) {
        JsonObject task = tasks().getAsJsonObject("video").getAsJsonObject(String.valueOf(taskId));
        if (task == null) {
            return AppApi.fail(1, "没有这个任务");
        }
        int done = day.tasks.getOrDefault(taskId, 0);
        if (done >= task.get("times").getAsInt()) {
            return AppApi.fail(1, "今日任务已完成");
        }
        int coin = task.get("coin").getAsInt();
        day.tasks.put(taskId, done + 1);
        user.coin += coin;
        day.doubleable.put("task" + taskId, coin);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("taskId", taskId);
        result.put("task_name", task.get("name").getAsString());
        result.put("coin", coin);
        result.put("times", done + 1);
        return AppApi.ok(result);
    }

    /** The sign-in is doubled once a day, by the coins of the day in a row it is. */
    private StubServer.Response signDouble(AppApi.User user, Day day) {
        if (day.signDoubled) {
            return AppApi.fail(1, "今日签到已翻倍");
        }
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        int inRow = yesterday.equals(signDate.get(user.uid)) ? signDays.get(user.uid) + 1 : 1;
        signDays.put(user.uid, inRow);
        signDate.put(user.uid, today());
        JsonArray coins = tasks().getAsJsonArray("sign");
        int coin = coins.get(Math.min(inRow, coins.size()) - 1).getAsInt();
        day.signDoubled = true;
        user.coin += coin;
        Map<String, Object> result = new HashMap<>();
        result.put("coin", String.valueOf(coin));
        return AppApi.ok(result);
    }

    private static JsonObject tasks() {
        return StubServer.dataJson("tasks.json", JsonObject.class);
    }

    /** The isDouble of a step reward just granted: 1, and a video may double it, while the day allows. */
    int offerDouble(AppApi.User user, String kind, int coin) {
        Day day = day(user);
        if (day.doubles >= DAILY_DOUBLES) {
            return 0;
        }
        day.doubleable.put(kind, coin);
        return 1;
    }

    /** What the exchange bubble pays now: a coin for every STEPS_PER_COIN steps not yet exchanged today. */
    int exchangeCoins(AppApi.User user, int steps) {
        return Math.max(0, steps - day(user).exchangedSteps) / STEPS_PER_COIN;
    }

    /** Exchanges the day's steps so far; returns the coins. */
    int exchange(AppApi.User user, int steps) {
        int coin = exchangeCoins(user, steps);
        day(user).exchangedSteps += coin * STEPS_PER_COIN;
        user.coin += coin;
        return coin;
    }
}
