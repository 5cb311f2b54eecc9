/*
 * Holds process-wide mutable step-count state and fixed values in static fields. It also holds a
 * string tag chosen from the Block enum through setBlock and read back with getBlock.
 */
package com.cyralin.tujivideo.utils;

public class Constant {
    public static boolean threadIsRun;//计步的线程是否在运行 true正在运行
    public static final int DEFAULT_STEP = 80;//计步 默认的步长

    public static String old_date;//存储日期用于查询 是否有跨天或者是同一天
    public static int today_step = 0;//今日步数
    public static int cur_passometer_step = 0;//系统中当前已走的步数
    public static int last_passometer_step = 0;//上一次刷新页面 或者是刷新数据库的步数
    public static boolean getFeet = false;// 本次开机是否有走过路
    /**
     * 2400000 ms is 40 minutes.
     */
    public static final int KANKAN_REFRESH_GAP = 2400000;//刷新看新闻间隔
    public static float PROGRESS = 0.0f;
    /**
     * Declared volatile, so a write by one thread is visible to other threads without locking.
     */
    public static volatile boolean hasCalculate = false;
    public static long last_up_time = 0l;
    public class ARounterPath {
        public static final String MAINACTIVITY_PATH = "/main/mainactivity";//首页
        public static final String TEST_PATH = "/test/testactivity";//测试
        public static final String TEST_FRAGMENT_PATH = "/test/testfragmentactivity";//测试
    }

    public class IntentParams {

    }

    public class SaveKeys {
    }

    //请求后台接口类型
    public class ErrorType {
        public static final int ERROR_NORMAL_TYPE = 0;//正常显示错误图标
        public static final int ERROR_NODATA_TYPE = 1;
    }

    /**
     * Null until setBlock is called, and shared by all callers.
     */
    private static Block block;

    public enum Block {
        MY("my"), ZHUANZHUAN("zuanzuan"), ZOUZOU("zouzou");

        Block(String block) {
            name = block;
        }

        private String name;
    }

    public static String getBlock() {
        // Returns an empty string before any block is set, otherwise the enum's stored string; for
        // example, ZHUANZHUAN gives "zuanzuan".
        if (block == null) return "";
        return block.name;
    }

    public static void setBlock(Block block) {
        Constant.block = block;
    }
}
