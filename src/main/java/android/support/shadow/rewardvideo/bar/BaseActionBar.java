/*
 * Defines what the player can ask of any reward video bar: show and update a countdown, swap the
 * sound icon, hide and release itself. It also holds the three click listeners that subclasses
 * call from their views, and picks which ad text a bar shows.
 */
package android.support.shadow.rewardvideo.bar;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.listener.AdClickListener;
import android.view.View;
import android.widget.TextView;

public abstract class BaseActionBar {

    protected AdClickListener adClickListener;
    protected View.OnClickListener voiceClickListener;
    protected View.OnClickListener closeClickListener;

    public final void setVoiceClickListener(View.OnClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public final void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public final void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public abstract TextView getActionView();

    public abstract void hide();

    public abstract void initCountDownView(int defaultCountDownTime);

    public abstract  void countDown(int residueMillTime);

    public abstract  void showCountDownView();

    public abstract void hideCountDownView();
    public abstract void toggleVoiceViewStatus(boolean isMute);
    public abstract void destroy();

    /**
     * An isdsp value of exactly "1" picks the summary; any other value, null included, picks the
     * description.
     */
    final String takeDesc(NewsEntity ad) {
        return "1".equals(ad.getIsdsp()) ? ad.getSummary() : ad.getDesc();
    }
}
