/*
 * Holds an ad slot's switch, interval and weighted list of candidate AdPositions, and turns it
 * into an ordered list of positions to try. calc first lets StrategyManager choose which strategy
 * applies. It then draws every position once without replacement, weighting each draw by the
 * ratios still left.
 */
package android.support.shadow.model;

import android.support.shadow.manager.StrategyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdStrategy implements Serializable {

    private static final long serialVersionUID = 5444948693287908936L;
    public boolean onoff;
    public int interval;
    public String intervalnumber;
    public List<AdPosition> adPositions;
    public List<Integer> ratios;
    private String position;

    public AdStrategy(String position) {
        onoff = true;
        // Defaults: switched on, interval 1200, no positions and no ratios.
        interval = 1200;
        intervalnumber = "";
        adPositions = new ArrayList<>();
        ratios = new ArrayList<>();
        this.position = position;
    }

    public List calc(boolean isUseLocalCache) {
        return calc(isUseLocalCache, false);
    }

    
    public List calc(boolean isUseLocalCache, boolean isFilterUnforce) {
        AdStrategy useful = StrategyManager.filterUsefulStrategy(this, position, isUseLocalCache, isFilterUnforce);
        List<AdPosition> result = null;
        // The draw needs one ratio per position. A missing strategy or mismatched lists make calc
        // return null rather than an empty list.
        if ((useful != null) && (useful.adPositions != null) && (useful.ratios != null) && (useful.adPositions.size() == useful.ratios.size())) {
            // Draws come from working copies so the strategy's own lists stay intact for the next
            // call.
            List<AdPosition> adPositionTmp = new ArrayList<>(useful.adPositions);
            List<Integer> ratiosTmp = new ArrayList<Integer>(useful.ratios);
            int num = adPositionTmp.size();
            result = new ArrayList<>();
            for (int j = 0; j < num; j++) {
                AdPosition adPosition = determineAdPosition(adPositionTmp, ratiosTmp);
                
                // A draw yields null when the remaining ratios add up to zero, so the result can
                // be shorter than the position list.
                if (adPosition != null) {
                    result.add(adPosition);
                }
            }
        }
        return result;
    }

    

    private AdPosition determineAdPosition(List<AdPosition> adPositions, List<Integer> ratios) {
        AdPosition result = null;
        int totalratios = 0;
        int num = ratios.size();
        for (int i = 0; i < num; i++) {
            Integer ratio = ratios.get(i);
            totalratios += ratio.intValue();
        }
        // random falls in [0, total), and the first index whose running sum exceeds it wins.
        // Example: ratios [3, 1] give a total of 4; values 0 to 2 pick index 0 and 3 picks index
        // 1.
        int random = randomNextInt(totalratios);
        int sum = 0;
        int size = ratios.size();
        for (int i = 0; i < size; i++) {
            Integer ratio = ratios.get(i);
            sum = sum + ratio.intValue();
            if (random < sum) {
                // Removing the winner's ratio and position together keeps the two lists aligned
                // for the next draw.
                ratios.remove(i);
                result = adPositions.remove(i);
                break;
            }
        }
        return result;
    }

    public int randomNextInt(int bound) {
        int result = 0;
        // A bound of zero or less returns 0 without drawing, since Random.nextInt rejects such
        // bounds.
        if (bound > 0) {
            Random rand = new Random();
            rand.nextInt();
            result = rand.nextInt(bound);
        }
        return result;
    }


}
