/*
 * Builds the third reward video bar variant, which shows a star rating and a review count in place
 * of a description. The constructor fills the stars and the count from the given RatingData and
 * binds the ad's topic and icon. It sends taps on the bottom area to the normal click and taps on
 * the action button to the action click. It also queues a slide-in of the bottom area plus a scale
 * animation of the button. Countdown, sound and hide calls from the player update the ring, the
 * sound icon and the two areas, and destroy stops the button's scale animation.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.bean.RatingData;
import android.support.shadow.rewardvideo.helper.AnimatorHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.support.shadow.rewardvideo.view.RatingStarsView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.lib.common.image.ImageLoader;

import java.util.Locale;

public class ActionBar3 extends BaseActionBar {

    private ImageView iconView;
    private TextView titleView;
    private CircleProgressView1 circleProgressView;
    private TextView actionView;
    private View bottomView;
    private View topView;
    private ImageView voiceView;
    AnimatorHelper animatorHelper;

    /**
     * ratingData must not be null; its star number and people count are read here and not kept.
     */
    public ActionBar3(NewsEntity entity, ViewGroup frameLayout, RatingData ratingData) {
        Context context = frameLayout.getContext();
        // Passing the container as root attaches the inflated bar and returns the container
        // itself, which the lookups below then search.
        View actionBarView = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.activity_reward_video_bar3, frameLayout);
        iconView = (ImageView) actionBarView.findViewById(R.id.iv_icon);
        titleView = (TextView) actionBarView.findViewById(R.id.tv_name);
        circleProgressView = (CircleProgressView1) actionBarView.findViewById(R.id.vi_circle_progress);
        actionView = (TextView) actionBarView.findViewById(R.id.tv_action);
        bottomView = actionBarView.findViewById(R.id.bottom_layout);
        topView = actionBarView.findViewById(R.id.fl_bar);
        voiceView = (ImageView) actionBarView.findViewById(R.id.iv_video_play);
        RatingStarsView ratingStarsView = (RatingStarsView) actionBarView.findViewById(R.id.rs_starts);
        ratingStarsView.refresh("5", ratingData.startNum);
        TextView commentView = (TextView) actionBarView.findViewById(R.id.comment_num);
        commentView.setText(getCommentNumStr(ratingData.peopleNum));
        titleView.setText(entity.getTopic());
        ImageLoader.loadIcon(context, iconView, entity.getIconurl());
        // Only isdownload equal to "1" shows the download label; otherwise the button keeps its
        // layout text.
        if ("1".equals(entity.getIsdownload()) && actionView != null){
            actionView.setText(R.string.ad_download_im);
        }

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

        // Here the action button itself takes the action click, not a surrounding download area,
        // and it is also the view that gets the scale animation.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adClickListener != null){
                    adClickListener.onActionClick();
                }
            }
        });
        animatorHelper = new AnimatorHelper();
        // Posted so both animations begin only after the constructor has returned and the views
        // have gone through layout.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                animatorHelper.startTranView(bottomView,true);
                animatorHelper.startScaleAnimal(actionView);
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
        // Remaining time below zero is shown as 0 and does not change visibility; for example -100
        // gives 0, while 2500 is shown as is and makes the ring visible.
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
        // Stops the scale animation started on the action button.
        animatorHelper.stopScaleAnimal();
    }

    /**
     * Shows the count in units of ten thousand with one decimal, followed by 万 and 个评分; for
     * example 25000 gives 2.5 and 1234 gives 0.1, while 400 gives 0.0. Locale.CHINA keeps the
     * decimal point as '.' whatever the device locale is.
     */
    private String getCommentNumStr(int peopleNum) {
        String wan = "万";
        float floatValue = ((float) peopleNum) / 10000.0f;
        return String.format(Locale.CHINA, "%.1f"+wan+"个评分", new Object[]{Float.valueOf(floatValue)});
    }
}
