/*
 * Supplies default request strategies for reward-video ad tags. Each recognised tag gets a
 * "jinrisdk" position followed by a "gdtsdk" position, each with a ratio of 5000. Unlike
 * PopAdStrategyProvider, this provider creates the AdStrategy only inside a matching branch. An
 * unrecognised or null tag therefore yields null, and callers of getDefaultAdStrategy have to
 * handle that.
 */
package com.android.ots.flavor;

import android.support.shadow.manager.AdStrategyProvider;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

/**
 * 激励视频类型广告请求策略提供者
 */
public class RewardVideoStrategyProvider extends AdStrategyProvider {

    @Override
    public AdStrategy getDefaultAdStrategy(String adTag) {
        // Starting from null is what makes unlisted tags return null instead of an empty strategy.
        AdStrategy adStrategy = null;
        if("rewardvideolc".equals(adTag)) {
            // The strategy is created inside the branch, so no object exists unless the tag
            // matched.
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556112",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "1060288656596071",
                "SDK",
                1));
            // The two ratios line up with the two positions added just above: jinrisdk first,
            // gdtsdk second.
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if("rewardvideocash".equals(adTag)) {
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556666",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "6090686569980275",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if("rewardvideoexchange".equals(adTag)) {
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556953",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "4060593483289709",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if("rewardvideoch".equals(adTag)) {
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556298",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "7080085549188139",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if("rewardvideotaskl".equals(adTag)) {
            // This branch matches only the exact tag "rewardvideotaskl". Because equals compares
            // whole strings, the similar tag "rewardvideotask" reaches its own branch below
            // regardless of order.
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556188",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "4050980599785303",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if("rewardvideotask".equals(adTag)) {
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556596",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "9040189665173395",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if("rewardvideotimer".equals(adTag)) {
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556448",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "9040380598878283",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if ("rewardvideosport".equals(adTag)) {
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556636",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "3030592107630198",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        } else if ("rewardvideochal".equals(adTag)) {
            // "rewardvideochal" and "rewardvideoch" are separate tags, and each gets its own
            // position ids.
            adStrategy = new AdStrategy(adTag);
            adStrategy.adPositions.add(new AdPosition(
                "jinrisdk",
                "YOUR_JINRI_APP_ID",
                "930556776",
                "SDK",
                1));
            adStrategy.adPositions.add(new AdPosition(
                "gdtsdk",
                "YOUR_GDT_APP_ID",
                "8080893423782871",
                "SDK",
                1));
            adStrategy.ratios.add(5000);
            adStrategy.ratios.add(5000);
        }
        // The result is null when none of the tags above matched.
        return adStrategy;
    }
}
