// Stand-in for the account part of the app's own server (ApiService's registration status, SMS
// codes, phone and WeChat login, phone and WeChat binding, nickname, and task reports), on AppApi's
// users. A user's first phone binding pays the coins of the bind_phone task of the udata config's
// task_set (the data folder's udata.json). It plays the SMS gateway too: each code it issues is
// printed in its log as the text message the phone receives (lastSms). WeChat codes are exchanged
// at the WeChat open platform stand-in.
package com.cyralin.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountApi {

    /** How long an SMS code holds. */
    private static final long CODE_MILLIS = 5 * 60 * 1000;
    /** Wrong codes in a row after which the captcha is asked for (error -5). */
    private static final int WRONG_CODES = 3;

    private static class Sms {
        String code;
        long sent;
        int wrong;
    }

    private static volatile String lastSms = "";

    private final AppApi app;
    private final Map<String, Sms> codes = new HashMap<>();
    private final Map<String, AppApi.User> usersByMobile = new HashMap<>();
    private final Map<String, AppApi.User> usersByWechat = new HashMap<>();
    private final Map<Integer, List<String>> reportedTasks = new HashMap<>();
    /** Phones that were asked for the captcha: their next code must come with a passed one (rid). */
    private final Set<String> captchaAsked = new HashSet<>();
    /** Users paid for binding a phone. */
    private final Set<Integer> paidBinding = new HashSet<>();
    private final Random random = new Random();

    AccountApi(AppApi app) {
        this.app = app;
    }

    /** The last text message the gateway delivered: what the user reads on the phone. */
    public static String lastSms() {
        return lastSms;
    }

    /** Answers an account path for the user of the request's token (null without one); null for other paths. */
    StubServer.Response handle(StubServer.Request request, AppApi.User user) {
        String mobile = request.param("mobile");
        switch (request.path) {
            case "/user/reg/status":
                if (!isMobile(mobile)) {
                    return AppApi.fail(1, "请输入正确的手机号");
                }
                Map<String, Object> status = new HashMap<>();
                status.put("regStatus", usersByMobile.containsKey(mobile));
                return AppApi.ok(status);
            case "/user/sms/code":
            case "/user/login/code":
                return sendCode(mobile);
            case "/user/login/mobile":
                StubServer.Response refused = checkCode(mobile, request.param("code"), request.param("rid"));
                if (refused != null) {
                    return refused;
                }
                AppApi.User known = usersByMobile.get(mobile);
                if (known != null) {
                    return app.login(known, false);
                }
                AppApi.User registered = fromVisitor(user);
                registered.mobile = mobile;
                if (registered.nickname == null) {
                    registered.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
                }
                usersByMobile.put(mobile, registered);
                return app.login(registered, registered != user);
            case "/user/login/wechat":
                String[] account = WeChatOpen.exchange(request.param("code"));
                if (account == null) {
                    return AppApi.fail(1, "微信授权失败，请重试");
                }
                known = usersByWechat.get(account[0]);
                if (known != null) {
                    return app.login(known, false);
                }
                registered = fromVisitor(user);
                registered.wechat = account[0];
                if (registered.nickname == null) {
                    registered.nickname = account[1];
                }
                usersByWechat.put(account[0], registered);
                return app.login(registered, registered != user);
        }
        if (!request.path.startsWith("/user/bind/") && !request.path.equals("/user/nickname")
                && !request.path.equals("/task/report")) {
            return null;
        }
        if (user == null) {
            return AppApi.fail(401, "请先登录");
        }
        switch (request.path) {
            case "/user/bind/phone":
                if (usersByMobile.containsKey(mobile)) {
                    return AppApi.fail(1, "该手机号已被绑定");
                }
                StubServer.Response refused = checkCode(mobile, request.param("code"), request.param("rid"));
                if (refused != null) {
                    return refused;
                }
                if (user.visitor == 1) {
                    fromVisitor(user);
                }
                if (user.mobile == null && paidBinding.add(user.uid)) {
                    user.coin += bindPhoneCoins();
                }
                usersByMobile.remove(user.mobile);
                user.mobile = mobile;
                usersByMobile.put(mobile, user);
                return AppApi.ok(app.userInfo(user));
            case "/user/bind/wechat":
                String[] account = WeChatOpen.exchange(request.param("code"));
                if (account == null) {
                    return AppApi.fail(1, "微信授权失败，请重试");
                }
                AppApi.User bound = usersByWechat.get(account[0]);
                if (bound == user) {
                    return AppApi.fail(1, "该微信已绑定当前账号");
                }
                if (bound != null) {
                    return AppApi.fail(1, "该微信已绑定其他账号");
                }
                user.wechat = account[0];
                usersByWechat.put(account[0], user);
                return AppApi.ok(app.userInfo(user));
            case "/user/nickname":
                String nickname = String.valueOf(request.param("nickname")).trim();
                if (request.param("nickname") == null || nickname.isEmpty()) {
                    return AppApi.fail(1, "昵称不能为空");
                }
                user.nickname = nickname;
                return AppApi.ok(app.userInfo(user));
            case "/task/report":
                List<String> tasks = reportedTasks.computeIfAbsent(user.uid, uid -> new ArrayList<>());
                String type = request.param("type");
                if (!tasks.contains(type)) {
                    tasks.add(type);
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("uid", String.valueOf(user.uid));
                report.put("tasks", tasks);
                return AppApi.ok(report);
        }
        return null;
    }

    /** The coins of the bind_phone task that the udata config's task_set publishes, 0 when none. */
    private static int bindPhoneCoins() {
        for (Map<String, String> task : StepApi.udataGroup("task_set")) {
            if ("bind_phone".equals(task.get("task_slug"))) {
                return Integer.parseInt(task.get("coin_num"));
            }
        }
        return 0;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** Issues a new code for the phone and delivers it by text message. */
    private StubServer.Response sendCode(String mobile) {
        if (!isMobile(mobile)) {
            return AppApi.fail(1, "请输入正确的手机号");
        }
        Sms sms = new Sms();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.sent = System.currentTimeMillis();
        codes.put(mobile, sms);
        lastSms = "您的验证码是" + sms.code + "，5分钟内有效。";
        System.out.println("sms gateway: to " + mobile + ": " + lastSms);
        return AppApi.ok(null);
    }

    /**
     * Null when the code is the one last sent to the phone and still holds; it is then used up.
     * Else the refusal; the third wrong code in a row asks for the captcha (-5), and until a code
     * comes with the passed captcha's rid (which only Shumei's server could check) it is asked again.
     */
    private StubServer.Response checkCode(String mobile, String code, String rid) {
        Sms sms = codes.get(mobile);
        if (sms == null || System.currentTimeMillis() - sms.sent > CODE_MILLIS) {
            return AppApi.fail(1, "验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code)) {
            if (++sms.wrong >= WRONG_CODES) {
                sms.wrong = 0;
                captchaAsked.add(mobile);
                return AppApi.fail(-5, "验证码错误次数过多，请完成滑块验证");
            }
            return AppApi.fail(1, "验证码错误");
        }
        if (captchaAsked.contains(mobile) && (rid == null || rid.isEmpty())) {
            return AppApi.fail(-5, "请完成滑块验证");
        }
        captchaAsked.remove(mobile);
        codes.remove(mobile);
        return null;
    }

    /**
     * A new registered account: the request's visitor, who keeps the device's coins and steps and
     * leaves the device's visitor account behind, or else a new user.
     */
    private AppApi.User fromVisitor(AppApi.User user) {
        if (user == null || user.visitor != 1) {
            return app.newUser();
        }
        user.visitor = 0;
        app.usersByDevice.values().remove(user);
        return user;
    }
}
