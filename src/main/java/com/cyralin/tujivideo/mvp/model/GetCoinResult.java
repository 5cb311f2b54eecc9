/*
 * Read-only holder for the coin-claim counters and the tag sent back when doubling.
 */
package com.cyralin.tujivideo.mvp.model;

/**
 * 看新闻领金币的任务信息：look 为普通领取的次数和金币，look_double 为翻倍领取的金币，
 * taskTag 为本次领取的任务标记（翻倍时回传）
 */
public class GetCoinResult {
    private CoinInfo look;
    private CoinInfo look_double;
    private String taskTag;

    public CoinInfo getLook() {
        return look;
    }

    public CoinInfo getLook_double() {
        return look_double;
    }

    public String getTaskTag() {
        return taskTag;
    }

    /**
     * Both counters are plain ints, so absent values read as 0.
     */
    public static class CoinInfo {
        private int num;//已领取次数
        private int allCoin;//已领取的金币总数

        public int getNum() {
            return num;
        }

        public int getAllCoin() {
            return allCoin;
        }
    }
}
