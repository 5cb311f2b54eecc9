/*
 * Hosts a full-screen rewarded video: the ad stored by the static setVastAd is handed, with the
 * inflated layout, to a RewardVideoAdController that plays it. Lifecycle callbacks pause and
 * resume that controller and remember whether to restart it. An app event bus observer asks the
 * controller to retry. The ad must be set shortly before the activity starts, since onCreate
 * finishes at once when it is null.
 */
package android.support.shadow.rewardvideo.view.activity;

import android.os.Bundle;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.rewardvideo.helper.RewardVideoAdController;
import android.support.shadow.vast.VastAd;
import android.view.LayoutInflater;
import android.view.View;

import com.pelraria.business.app.base.BaseBusinessActivity;
import com.pelraria.business.app.event.AppEventBus;
import com.pelraria.business.app.message.AppEventMessage;

import java.util.Observable;
import java.util.Observer;

public class RewardVideoAdActivity extends BaseBusinessActivity implements Observer {

    private View mRootView;
    private RewardVideoAdController mAdController;
    /**
     * True if playback was running or already paused at the last onPause, so onResume restarts it;
     * false leaves a stopped video alone.
     */
    private boolean mNeedAutoResume;
    /**
     * True between onPause and onResume, so a video that finishes preparing while hidden is paused
     * at once instead of playing unseen.
     */
    private boolean mOnPause;
    public static VastAd vastAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEventBus.getInstance().addObserver(this);
        initView();
        initData();
    }

    private void initView() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_reward_video, null);
        setContentView(mRootView);
    }

    private void initData() {
        if(vastAd == null){
            finish();
        }else{
            mAdController = new RewardVideoAdController(this,mRootView,vastAd);
            mAdController.setPlayCallback(new RewardVideoAdController.PlayCallback() {
                @Override
                public void onPrepared() {
                    if (mOnPause) {
                        mAdController.pausePlay();
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is not resumed while the close dialog shows, so the video stays still behind
        // it.
        if (mNeedAutoResume && mAdController != null && !mAdController.isShowCloseDialog()) {
            mAdController.resumePlay();
        }
        mOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdController != null) {
            if (mAdController.isPlay()) {
                mAdController.pausePlay();
                mNeedAutoResume = true;
            } else if (mAdController.isPause()) {
                mNeedAutoResume = true;
            } else {
                mNeedAutoResume = false;
            }
            mOnPause = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdController != null) {
            mAdController.releasePlay();
        }
        AppEventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable paramObservable, Object paramObject) {
        if ((paramObject != null) && ((paramObject instanceof AppEventMessage))) {
            AppEventMessage localAppEventMessage = (AppEventMessage)paramObject;
            // Only a message of type 8 triggers tryRetry; any other message is ignored.
            if(mAdController != null && localAppEventMessage != null && localAppEventMessage.getType() == 8){
                mAdController.tryRetry();
            }
     }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Stores the ad for the next activity and clears it after 3000 ms on the main handler. For
     * example, if it is set at 0 ms and the activity is created at 3500 ms, onCreate sees null and
     * finishes.
     */
    public static void setVastAd(VastAd vastAd1){
        vastAd = vastAd1;
        CashLogicBridge.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vastAd= null;
            }
        },3000);
    }

}
