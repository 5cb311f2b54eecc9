/*
 * Builds the second reward video bar variant in a given container and shows one ad's topic,
 * description and icon. Taps on the bottom area, the download area and the sound icon are routed
 * to the listeners kept in BaseActionBar. Two animations are queued together after construction:
 * the bottom area slides in and the download area starts a scale animation. The player sets the
 * countdown range once with initCountDownView and feeds remaining time to countDown. It must call
 * destroy when the bar is discarded so the scale animation is stopped.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.helper.AnimatorHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView2;
import android.support.shadow.utils.AdUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.lib.common.image.ImageLoader;

public class ActionBar2 extends BaseActionBar {


    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private CircleProgressView2 circleProgressView;
    private TextView actionView;
    private View downLayout;
    private View topView;
    private View bottomView;
    private ImageView voiceView;

    AnimatorHelper animatorHelper;

    public ActionBar2(NewsEntity entity, ViewGroup frameLayout) {
        Context context = frameLayout.getContext();
        // Inflating with the container as root attaches the bar to it and returns the container,
        // so the findViewById calls search everything inside it.
        View actionBarView = LayoutInflater.from(context).inflate(R.layout.activity_reward_video_bar2, frameLayout);
        iconView = (ImageView) actionBarView.findViewById(R.id.iv_icon);
        titleView = (TextView) actionBarView.findViewById(R.id.tv_name);
        descView = (TextView) actionBarView.findViewById(R.id.tv_desc);
        circleProgressView = (CircleProgressView2) actionBarView.findViewById(R.id.vi_circle_progress);
        actionView = (TextView) actionBarView.findViewById(R.id.tv_action);
        downLayout = actionBarView.findViewById(R.id.ll_down);
        topView = actionBarView.findViewById(R.id.fl_bar);
        bottomView = actionBarView.findViewById(R.id.rl_bottom);
        voiceView = (ImageView) actionBarView.findViewById(R.id.iv_video_play);

        titleView.setText(entity.getTopic());
        descView.setText(takeDesc(entity));
        // Unlike the first bar, the icon loader also gets 8 dp converted to pixels for the current
        // screen density.
        ImageLoader.loadIcon(context, iconView, entity.getIconurl(), AdUtil.dip2px(8));

        // The download label replaces the layout's button text only for an isdownload value of
        // exactly "1".
        if ("1".equals(entity.getIsdownload()) && actionView != null){
            actionView.setText(R.string.ad_download_im);
        }

        // adClickListener is looked up at tap time, so it may be set after the constructor; a null
        // listener makes the tap a no-op.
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
        // Both animations run from one queued task, so they start after construction and layout,
        // and at the same time as each other.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                animatorHelper.startTranView(bottomView,true);
                animatorHelper.startScaleAnimal(downLayout);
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
        // Values below zero are sent as 0 without touching visibility; for example -15 shows 0,
        // and any value from 0 up also makes the ring visible.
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
        // Pairs with the startScaleAnimal call queued in the constructor.
        animatorHelper.stopScaleAnimal();
    }
}
