/*
 * Builds the first reward video bar layout inside a given container and fills it with one ad's
 * topic, description and icon. The constructor inflates the layout, looks up each view, and wires
 * taps on the bottom area, the download area and the sound icon to the listeners held by
 * BaseActionBar. It then queues a slide-in of the bottom area. After that the player drives the
 * bar through the base-class calls: initCountDownView sets the ring's range once, countDown feeds
 * it the remaining time, toggleVoiceViewStatus swaps the sound icon, and hide removes the top and
 * bottom areas.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.helper.AnimatorHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.lib.common.image.ImageLoader;

public class ActionBar1 extends BaseActionBar {


    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private CircleProgressView1 circleProgressView;
    private TextView actionView;
    private View downLayout;
    private View topView;
    private View bottomView;
    private ImageView voiceView;

    /**
     * Used only for the slide-in; this bar starts no scale animation, so destroy has nothing to
     * stop.
     */
    AnimatorHelper animatorHelper;

    public ActionBar1(NewsEntity entity, ViewGroup frameLayout) {
        Context context = frameLayout.getContext();
        // When a root is given, inflate attaches the layout to the container and returns the
        // container, so every lookup below searches the whole container.
        View actionBarView = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.activity_reward_video_bar1, frameLayout);
        iconView = (ImageView) actionBarView.findViewById(R.id.iv_icon);
        titleView = (TextView) actionBarView.findViewById(R.id.tv_name);
        descView = (TextView) actionBarView.findViewById(R.id.tv_desc);
        circleProgressView = (CircleProgressView1) actionBarView.findViewById(R.id.vi_circle_progress);
        actionView = (TextView) actionBarView.findViewById(R.id.tv_action);
        downLayout = actionBarView.findViewById(R.id.ll_down);
        topView = actionBarView.findViewById(R.id.fl_bar);
        bottomView = actionBarView.findViewById(R.id.rl_bottom);
        voiceView = (ImageView) actionBarView.findViewById(R.id.iv_video_play);

        titleView.setText(entity.getTopic());
        descView.setText(takeDesc(entity));
        ImageLoader.loadIcon(context, iconView, entity.getIconurl());

        // Only an isdownload value of exactly "1" switches the button to the download label; any
        // other value, null included, keeps the text from the layout.
        if ("1".equals(entity.getIsdownload()) && actionView != null){
            actionView.setText(R.string.ad_download_im);
        }

        // Each listener is read when the tap happens, not here, so setters called after
        // construction still take effect; while a listener is unset, its taps do nothing.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adClickListener != null){
                    adClickListener.onNormalClick();
                }
            }
        });

        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceClickListener != null){
                    voiceClickListener.onClick(view);
                }
            }
        });

        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adClickListener != null){
                    adClickListener.onActionClick();
                }
            }
        });

        animatorHelper = new AnimatorHelper();
        // Queued on the view so the slide-in starts after the constructor returns and the new
        // views have been laid out.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                animatorHelper.startTranView(bottomView,true);
            }
        });
    }

    @Override
    public TextView getActionView() {
        return actionView;
    }

    @Override
    public void hide() {
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void initCountDownView(int defaultCountDownTime) {
        circleProgressView.setMax(defaultCountDownTime);
    }

    @Override
    public void countDown(int residueMillTime) {
        // A negative remaining time is clamped to 0 and leaves visibility as it was; for example
        // -40 becomes 0, while 3000 is passed through and makes the ring visible.
        if (residueMillTime >= 0) {
            circleProgressView.setOverage(residueMillTime);
            circleProgressView.setVisibility(View.VISIBLE);
        } else {
            circleProgressView.setOverage(0);
        }
    }

    @Override
    public void showCountDownView() {
        circleProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCountDownView() {
        circleProgressView.setVisibility(View.GONE);
    }

    @Override
    public void toggleVoiceViewStatus(boolean isMute) {
        if (isMute){
            voiceView.setImageResource(R.drawable.icon_play_video);
        }else {
            voiceView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    @Override
    public void destroy() {
    }
}
