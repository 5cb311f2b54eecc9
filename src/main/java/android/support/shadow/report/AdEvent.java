/*
 * Mutable holder for one ad event as it passes from AdEventFacade to AdCombiner. action selects
 * the handler (0 insert through 7 activation) and position selects the click path. extra carries
 * the ad entity, while container and adLocationInfo supply the view and the touch point.
 * isDownloadIntentExplicit changes which branch a click takes in AdCombiner.commonProcess.
 */
package android.support.shadow.report;

import android.support.shadow.bean.AdLocationInfo;
import android.view.View;

public class AdEvent {
    private int action;
    private int position;
    /**
     * Typed as Object, but AdCombiner casts it to NewsEntity for every action, so events reaching
     * AdCombiner need a NewsEntity here.
     */
    private Object extra;
    private AdLocationInfo adLocationInfo;
    private View container;
    /**
     * No constructor sets frequency, deepness or timerunner, so they stay 0 unless a setter is
     * called.
     */
    private int frequency;
    private int deepness;
    private int timerunner;
    /**
     * When true, AdCombiner.commonProcess skips the DSP landing-page branch and goes on to the
     * direct-download check.
     */
    private boolean isDownloadIntentExplicit = false;//指定是否需要提交“Click”事件的时候启动downloadIntent模式

    /**
     * Leaves isDownloadIntentExplicit false. The facade uses this form for insert, show and
     * download-stage events.
     */
    public AdEvent(int action, int position, View container, AdLocationInfo adLocationInfo, Object extra) {
        this.action = action;
        this.position = position;
        this.container = container;
        this.adLocationInfo = adLocationInfo;
        this.extra = extra;
    }

    public AdEvent(int action, int position, View container, AdLocationInfo adLocationInfo, Object extra, boolean isDownloadIntentExplicit) {
        this.action = action;
        this.position = position;
        this.container = container;
        this.adLocationInfo = adLocationInfo;
        this.extra = extra;
        this.isDownloadIntentExplicit = isDownloadIntentExplicit;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public AdLocationInfo getAdLocationInfo() {
        return adLocationInfo;
    }

    public void setAdLocationInfo(AdLocationInfo adLocationInfo) {
        this.adLocationInfo = adLocationInfo;
    }

    public View getContainer() {
        return container;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDeepness() {
        return deepness;
    }

    public void setDeepness(int deepness) {
        this.deepness = deepness;
    }

    public int getTimerunner() {
        return timerunner;
    }

    public void setTimerunner(int timerunner) {
        this.timerunner = timerunner;
    }

    public boolean isDownloadIntentExplicit() {
        return isDownloadIntentExplicit;
    }

    public void setDownloadIntentExplicit(boolean flag) {
        this.isDownloadIntentExplicit = flag;
    }
}
