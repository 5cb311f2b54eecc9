/*
 * Builds the fallback ad strategy for an ad tag when the shared AdStrategyProvider machinery asks
 * for a default. getDefaultAdStrategy compares the tag against a fixed set of names. For each
 * known tag, it fills a fresh AdStrategy with two AdPosition entries, one for the "jinrisdk"
 * channel and one for "gdtsdk", and adds one ratio value per position. An unknown tag still gets a
 * non-null AdStrategy, but its position and ratio lists stay empty.
 */
package com.android.ots.flavor;

import android.support.shadow.manager.AdStrategyProvider;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

public class PopAdStrategyProvider extends AdStrategyProvider {
    @Override
    public AdStrategy getDefaultAdStrategy(String adTag) {
        AdStrategy adStrategy = new AdStrategy(adTag);

        // Cold and warm open share this single branch, so both tags get identical positions and
        // ratios.
        if ("open_cold".equals(adTag)
                || "open_warm".equals(adTag)) {
                // Every position in this provider passes its arguments in the same order. Between
                // tags, only the third string and the trailing int change.
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "830556799",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "5040283508339612",
                        "SDK",
                        1));
                // Two ratios are added, one for each of the two positions above, in the same
                // order. Both ratios are 5000, so neither channel gets a larger value than the
                // other.
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("popluckycash".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556377",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "9090983509889292",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("popgetcash".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556057",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "1090487549489271",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("popstep".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556007",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "8030199473985713",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("popcheckin".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556184",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "8010486519585258",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("poptask".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556065",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "3040589518065300",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("kankanlist".equals(adTag)) {
                // This branch passes 2 as the last AdPosition argument for both positions. It is
                // the only branch here that does; every other tag passes 1.
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556268",
                        "SDK",
                        2));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "5020986528367238",
                        "SDK",
                        2));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("imagetimer".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556790",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "1070681569784273",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("imagehome".equals(adTag)) {
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556289",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "4070083558760312",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            } else  if ("popcurrenccy".equals(adTag)) {
                // This branch is reached only by the exact tag "popcurrenccy". Any other spelling
                // falls through every test and gets the empty strategy.
                adStrategy.adPositions.add(new AdPosition(
                        "jinrisdk",
                        "YOUR_JINRI_APP_ID",
                        "930556993",
                        "SDK",
                        1));
                adStrategy.adPositions.add(new AdPosition(
                        "gdtsdk",
                        "YOUR_GDT_APP_ID",
                        "8040390433684870",
                        "SDK",
                        1));
                adStrategy.ratios.add(5000);
                adStrategy.ratios.add(5000);
            }
            // When no branch matched, the strategy returned here has the tag but no positions and
            // no ratios.
            return adStrategy;
    }
}
