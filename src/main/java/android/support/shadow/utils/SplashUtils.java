/*
 * Counts splash-ad showings per day for cold (type 0) and warm (type 1) starts, and decides from a
 * comma-separated config whether the current count should show an ad. Each counter is stored in
 * preferences as "millis,count". showSplashAdByNum advances the counter, while getCurSplashNum
 * only reads both counters.
 */
package android.support.shadow.utils;

import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.lib.common.utils.NumberUtil;
import com.pelraria.lib.common.utils.StringUtils2;

public class SplashUtils {

  /**
   * Other types return true without touching storage. The counter is written before the config
   * check, so every call counts even when no ad results. Example: a stored "t,2" from today gives
   * 3, so config "1,3" returns true and "1,2" returns false. An empty config returns false, and
   * "1000000" always returns true.
   */
  public static boolean showSplashAdByNum(int type, String config) {
    boolean res = true;
    if (type == 0 || type == 1) {
      int splashNum = 1;
      String curSplashNumString = "";
      String spKey = "key_adv_cold_splash_time";
      String typeStr = "冷启动";
      if (type == 1) {
        spKey = "key_adv_warm_splash_time";
        typeStr = "热启动";
      }
      curSplashNumString = PreferenceStore.getString(spKey, "");
      if (!TextUtils.isEmpty(curSplashNumString)){
        String[] numberTimeArray = curSplashNumString.split(",");
        // The stored value must hold numbers before and after a comma; otherwise Long.valueOf or
        // index [1] throws.
        long savedTime = Long.valueOf(numberTimeArray[0]);
        int num = StringUtils2.parseInt(numberTimeArray[1]);
        splashNum = num + 1;
        if (!NumberUtil.isToday(savedTime)){//存储时间不是今天，从1开始
          splashNum = 1;
        }
      }
      PreferenceStore.putString(spKey, System.currentTimeMillis() + "," + splashNum);
      CashLogUtil.log("open_cold", "当前是第" + splashNum + "次" + typeStr + "开屏");
      if (!TextUtils.isEmpty(config)) {
        String c = config.trim();
        if ("1000000".equals(c)) {
          res = true;
        } else {
          String[] curConfigNum = c.split(",");
          // res ends true if any entry equals splashNum, and false only once the last entry
          // misses.
          for (int i = 0; i < curConfigNum.length; i++) {
            if (StringUtils2.parseInt(curConfigNum[i]) == splashNum) {
              res = true;
              break;
            }
            if (i == curConfigNum.length - 1) {
              res = false;
            }
          }
        }
      } else {
        res = false;
      }
    }

    return res;
  }

  /**
   * Sums today's counts across both start types without incrementing either. Its own type's count
   * is taken with no date check, while the other type's count is added only if saved today.
   * Example: type 0, cold "t,2", warm "t,3" saved today gives 5. An empty own key counts as 1, and
   * types other than 0 or 1 give 1.
   */
  public static int getCurSplashNum(int type) {
    int ws = 1;
    if (type == 0 || type == 1) {
      int cs = 1;
      String spKey1 = "key_adv_cold_splash_time";
      String spKey2 = "key_adv_warm_splash_time";
      if (type == 1) {
        spKey1 = "key_adv_warm_splash_time";
        spKey2 = "key_adv_cold_splash_time";
      }
      String curSplashNumString = PreferenceStore.getString(spKey1, "");
      if (!TextUtils.isEmpty(curSplashNumString)){
        String[] numberTimeArray = curSplashNumString.split(",");
        cs = StringUtils2.parseInt(numberTimeArray[1]);
      }
      ws = cs;

      curSplashNumString = PreferenceStore.getString(spKey2, "");
      if (!TextUtils.isEmpty(curSplashNumString)){
        String[] numberTimeArray = curSplashNumString.split(",");
        int us = StringUtils2.parseInt(numberTimeArray[1]);
        long savedTime = StringUtils2.parseLong(numberTimeArray[0]);
        if (NumberUtil.isToday(savedTime)){
          ws += us;
        }
      }
    }
    return ws;
  }
}
