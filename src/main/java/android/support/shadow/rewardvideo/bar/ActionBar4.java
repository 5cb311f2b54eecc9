/*
 * Builds the fourth reward video bar variant, the only one of these bars that wires its own close
 * control. It fills in one ad's topic, description and icon, and routes taps on the bottom area,
 * the download area, the sound icon and the close view to the matching listeners kept in
 * BaseActionBar. After construction the bottom area slides in and the download area starts a scale
 * animation. The player then drives the countdown ring, the sound icon and visibility, and destroy
 * stops the scale animation.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.helper.AnimatorHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.support.shadow.utils.AdUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.lib.common.image.ImageLoader;

public class ActionBar4 extends BaseActionBar {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private CircleProgressView1 circleProgressView;
    private TextView actionView;
    private View downLayout;
    private View topView;
    private View bottomView;
    private ImageView voiceView;
    private View closeView;
    AnimatorHelper animatorHelper;

    public ActionBar4(NewsEntity entity, ViewGroup frameLayout) {
        Context context = frameLayout.getContext();
        // With the container passed as root, the bar is attached and the container is returned, so
        // all the views are found by searching the container.
        View actionBarView = LayoutInflater.from(context).inflate(R.layout.activity_reward_video_bar4, frameLayout);
        iconView = (ImageView) actionBarView.findViewById(R.id.iv_icon);
        titleView = (TextView) actionBarView.findViewById(R.id.tv_name);
        descView = (TextView) actionBarView.findViewById(R.id.tv_desc);
        circleProgressView = (CircleProgressView1) actionBarView.findViewById(R.id.vi_circle_progress);
        actionView = (TextView) actionBarView.findViewById(R.id.tv_action);
        downLayout = actionBarView.findViewById(R.id.ll_down);
        topView = actionBarView.findViewById(R.id.fl_bar);
        bottomView = actionBarView.findViewById(R.id.rl_bottom);
        voiceView = (ImageView) actionBarView.findViewById(R.id.iv_video_play);
        closeView = actionBarView.findViewById(R.id.close_view);

        titleView.setText(entity.getTopic());
        descView.setText(takeDesc(entity));
        // As in the second bar, the icon loader gets an extra 8 dp size converted to pixels.
        ImageLoader.loadIcon(context, iconView, entity.getIconurl(), AdUtil.dip2px(8));
        // The download text is used only when isdownload is exactly "1"; null or any other value
        // leaves the layout's label.
        if ("1".equals(entity.getIsdownload()) && actionView != null){
            actionView.setText(R.string.ad_download_im);
        }

        // All listeners are fetched at tap time, so they can be set after construction; a tap with
        // no listener set does nothing.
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

        // Forwards the tap to closeClickListener, which none of the other bars call.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeClickListener != null){
                    closeClickListener.onClick(view);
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
        // Queued so the slide-in and the scale animation start together once construction and
        // layout are done.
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
        // A negative remaining time becomes 0 and visibility is left alone; for example -1 gives
        // 0, and 5000 is shown as is with the ring made visible.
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
        // Stops the scale animation that the constructor started on the download area.
        animatorHelper.stopScaleAnimal();
    }
}
