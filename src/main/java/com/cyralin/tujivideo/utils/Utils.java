package com.cyralin.tujivideo.utils;

import com.cyralin.tujivideo.bean.ContinueMoneyBean;

/**
 * 进程内共享的状态
 */
public class Utils {
    // 当前是否有网络
    public static boolean hasNetWork = false;
    // “继续赚钱”配置
    public static ContinueMoneyBean sContinueMoneyBean;
    // 新人奖励金币数
    public static int sNewComerCoinNum;
}
