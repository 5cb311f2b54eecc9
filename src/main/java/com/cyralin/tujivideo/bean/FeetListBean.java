/*
 * Read-only holder for a step history response: the daily target as an int, plus a list of per-day
 * ListBean entries whose units are noted beside each field.
 */
package com.cyralin.tujivideo.bean;

import java.util.List;

/**
 * 每日步数记录：目标步数和按日期排列的记录
 */
public class FeetListBean {
    /**
     * An int here, while BodyinfoBean carries the same target as a string.
     */
    private int target_feet;
    private List<ListBean> list;

    public int getTarget_feet() {
        return target_feet;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String date;//日期 yyyy-MM-dd
        private int feet;//步数
        private int mileage;//距离（米）
        private int feet_ts;//步行时长（秒）
        private int calories;//热量（卡）

        public String getDate() {
            return date;
        }

        public int getFeet() {
            return feet;
        }

        public int getMileage() {
            return mileage;
        }

        public int getFeet_ts() {
            return feet_ts;
        }

        public int getCalories() {
            return calories;
        }
    }
}
