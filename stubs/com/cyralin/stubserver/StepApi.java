// Stand-in for the step-tab side of the app's own server, called by AppApi: a user's step history
// (feet/list, from the days AppApi keeps from the uploads), body data (body/info, GET and POST),
// the config/udata groups, which come from the data file udata.json, and the pictures that file
// names (/stubdata/NAME, files of the data folder).
package com.cyralin.stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StepApi {

    /** Days in the history, today included. */
    private static final int HISTORY_DAYS = 7;
    /** A user's target until they set one. */
    private static final String DEFAULT_TARGET = "6000";
    private static final String[] BODY_FIELDS = {"gender", "age", "height", "weight", "target_feet"};

    /** Body data by user id. */
    private final Map<Integer, Map<String, String>> bodies = new HashMap<>();

    /** The groups of udata.json, each in its own envelope; {server} in the file is this server's base. */
    Map<String, Object> config() {
        String text;
        try {
            text = new String(Files.readAllBytes(StubServer.data("udata.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("udata.json: " + e, e);
        }
        Map<?, ?> groups = StubServer.GSON.fromJson(text.replace("{server}", StubServer.base()), Map.class);
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<?, ?> group : groups.entrySet()) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", 0);
            envelope.put("message", "");
            envelope.put("data", group.getValue());
            data.put(String.valueOf(group.getKey()), envelope);
        }
        return data;
    }

    /** The entries of one group of udata.json, none when the file or the group is missing. */
    static List<Map<String, String>> udataGroup(String name) {
        Map<String, List<Map<String, String>>> udata = StubServer.dataJson("udata.json",
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        List<Map<String, String>> group = udata == null ? null : udata.get(name);
        return group == null ? new ArrayList<>() : group;
    }

    /** A file of the data folder, for the pictures that udata.json names. */
    StubServer.Response file(String name) {
        java.io.File file = StubServer.data(name);
        if (!file.isFile()) {
            return null;
        }
        try {
            String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
            return new StubServer.Response(200, type, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(file + ": " + e, e);
        }
    }

    /** The last days, newest first, each from that day's upload (0 without one), and the target. */
    Map<String, Object> feetList(int uid, Map<String, AppApi.Feet> feet) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < HISTORY_DAYS; i++) {
            String date = format.format(day.getTime());
            AppApi.Feet record = feet.get(date);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", date);
            item.put("feet", record == null ? 0 : record.feet);
            item.put("mileage", record == null ? 0 : record.mileage);
            item.put("feet_ts", record == null ? 0 : record.feetTime);
            item.put("calories", record == null ? 0 : Math.round(record.calories * 1000));
            list.add(item);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("target_feet", Integer.parseInt(body(uid).get("target_feet")));
        data.put("list", list);
        return data;
    }

    /** GET answers the stored body data; POST stores the fields it is given, each a whole number. */
    StubServer.Response bodyInfo(int uid, StubServer.Request request) {
        Map<String, String> body = body(uid);
        if ("POST".equals(request.method)) {
            Map<String, String> given = new HashMap<>();
            for (String field : BODY_FIELDS) {
                String value = request.param(field);
                if (value == null) {
                    continue;
                }
                if (!value.matches("\\d{1,6}") || field.equals("gender") && !value.matches("[01]")) {
                    return AppApi.fail(1, "身体数据有误：" + field);
                }
                given.put(field, value);
            }
            body.putAll(given);
        }
        Map<String, Object> data = new LinkedHashMap<>(body);
        data.put("bmi", bmi(body.get("height"), body.get("weight")));
        return AppApi.ok(data);
    }

    private Map<String, String> body(int uid) {
        Map<String, String> body = bodies.get(uid);
        if (body == null) {
            body = new HashMap<>();
            body.put("gender", "-1");
            body.put("target_feet", DEFAULT_TARGET);
            bodies.put(uid, body);
        }
        return body;
    }

    /** Weight (kg) over the square of height (m), one decimal; empty until both are known. */
    private static String bmi(String height, String weight) {
        if (height == null || weight == null || Integer.parseInt(height) == 0) {
            return "";
        }
        double metres = Integer.parseInt(height) / 100.0;
        return String.format(java.util.Locale.ROOT, "%.1f", Integer.parseInt(weight) / (metres * metres));
    }
}
