// Stand-in for the app server's newcomer reward (ApiService.reportNewReward, task/newcomer/report):
// the first report of a user credits the coins of the newcomer_welfare group that the udata config
// publishes (the data folder's udata.json); a later report of the same user is refused.
package com.cyralin.stubserver;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class NewcomerWelfare {

    private final Set<Integer> rewarded = new HashSet<>();

    StubServer.Response report(AppApi.User user, StubServer.Request request) {
        if (user == null) {
            return AppApi.fail(401, "请先登录");
        }
        List<Map<String, String>> welfare = StepApi.udataGroup("newcomer_welfare");
        if (welfare.isEmpty()) {
            return AppApi.fail(1, "暂无新人奖励");
        }
        if (!rewarded.add(user.uid)) {
            return AppApi.fail(1, "新人奖励已领取");
        }
        String coins = welfare.get(0).get("coin_num");
        user.coin += Integer.parseInt(coins);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uid", String.valueOf(user.uid));
        result.put("task_type", request.param("type"));
        result.put("task_name", request.param("task_name"));
        result.put("coin_num", coins);
        return AppApi.ok(result);
    }
}
