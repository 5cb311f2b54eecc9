/*
 * Holds the rating shown in the ad dialog: the people count parsed to an int, and the star value
 * kept as text.
 */
package android.support.shadow.rewardvideo.bean;

import com.pelraria.lib.common.utils.StringUtils2;

public class RatingData {
    public int peopleNum;
    public String startNum;

    public RatingData(String peopleNum, String startNum) {
        this.peopleNum = StringUtils2.parseInt(peopleNum);
        this.startNum = startNum;
    }
}
