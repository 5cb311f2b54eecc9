/*
 * Runs the full-screen reward video for one VastAd. The constructor builds an action bar chosen by
 * the ad's template, wires the click, mute and close handlers, and then starts playback in an
 * IjkVideoView. Player callbacks drive the rest of the flow. onPrepared sets up the countdown and
 * starts a once-per-second timer on the main thread that reports start, quartile and tick
 * progress; buffering stops and restarts that timer; completion shows a tail dialog; errors show a
 * retry dialog, after a single reload of the native player library for one error code. Closing
 * posts event 11 with the completion flag and finishes the activity, and public pause, resume,
 * retry and release methods let the host control playback.
 */
package android.support.shadow.rewardvideo.helper;

import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DspDownloadBiz;
import android.support.shadow.interfaces.TouchInterceptorSetter;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.rewardvideo.RewardVastAdMonitor;
import android.support.shadow.rewardvideo.bar.ActionBar1;
import android.support.shadow.rewardvideo.bar.ActionBar2;
import android.support.shadow.rewardvideo.bar.ActionBar3;
import android.support.shadow.rewardvideo.bar.ActionBar4;
import android.support.shadow.rewardvideo.bar.BaseActionBar;
import android.support.shadow.rewardvideo.bean.RatingData;
import android.support.shadow.rewardvideo.listener.AdClickListener;
import android.support.shadow.rewardvideo.listener.DialogTailClickListener;
import android.support.shadow.rewardvideo.view.dialog.CloseDialog;
import android.support.shadow.rewardvideo.view.dialog.ErrorDialog;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelraria.business.app.event.AppEventBus;
import com.pelraria.business.ijk.loader.IjkLoader;
import com.pelraria.business.ijk.ijkplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RewardVideoAdController implements IMediaPlayer.OnCompletionListener, IMediaPlayer
        .OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    /**
     * Lets the host learn when the player has prepared; it is called first in onPrepared, before
     * the countdown is set up.
     */
    public interface PlayCallback {
        void onPrepared();
    }

    /**
     * A single static main-looper handler shared by all instances; cancelUpdateEffectiveTimer
     * clears every pending message on it, not only this controller's timer.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private View mView;

    private Activity mActivity;
    private AdLocationInfoHolder mAdLocationInfoHolder;
    private FrameLayout mVideoContainer;
    private IjkVideoView ijkVideoView;

    private BaseActionBar mActionBar;
    private ImageView mAdImageView;
    private ProgressBar mProgressBar;
    private RelativeLayout mRlContainer;

    private CloseDialog mCloseDialog;

    /**
     * Whether sound is on; initView seeds it from the music stream volume, and the mute button
     * flips it.
     */
    private boolean isVoice = true;
    /**
     * Set only by onCompletion; clickCloseBtn sends it with the close event so the listener knows
     * whether the video was watched to the end.
     */
    private boolean isComplete = false;
    /**
     * Checked by the timer runnable on every tick, so a runnable that has already been dequeued
     * stops reposting itself once cancel sets this to true.
     */
    private boolean isCancleTimer = false;
    /**
     * Limits the library reload in onError to the first error with extra code 1; later ones go
     * straight to the error dialog.
     */
    private int mSoRetryCount = 0;
    /**
     * Countdown seconds left. It is 0 before the first prepare; a nonzero value at prepare time
     * makes onPrepared seek so a restarted video resumes where the countdown stopped.
     */
    private int mRemainTime = 0;
    /**
     * Incremented on every error dialog and passed to the dialog's show call.
     */
    private int mErrorRetryCount = 0;
    private VastAd mVastAd;
    private DspDownloadBiz mDspDownloadBiz;
    private NewsEntity mAdInfo;
    private RatingData mRatingData;
    private PlayCallback playCallback;

    /**
     * initView and start run only when the ad has a NewsEntity; otherwise the constructor returns
     * before any view is wired.
     */
    public RewardVideoAdController(Activity context, View rootView, VastAd vastAd) {
        mView = rootView;
        mActivity = context;
        mVastAd = vastAd;
        if (mVastAd != null) {
            mAdInfo = mVastAd.getNewsEntity();
        }
        mDspDownloadBiz = new DspDownloadBiz();
        mRatingData = new RatingData(mAdInfo.getComments(), mAdInfo.getRating());
        if (mAdInfo == null) {
            return;
        }
        initView();
        start();
    }

    private void initView() {

        // The action bar is built inside rl_content, and its type depends on the ad's format
        // template.
        RelativeLayout contentView = (RelativeLayout) mView.findViewById(R.id.rl_content);
        mVideoContainer = (FrameLayout) mView.findViewById(R.id.ijk_container);
        mActionBar = createActionBar(mAdInfo, contentView, mRatingData);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.loading_progressbar);
        mRlContainer = (RelativeLayout) mView.findViewById(R.id.rl_container);
        mAdImageView = (ImageView) mView.findViewById(R.id.ad_image);

        mAdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardVastAdMonitor.click(mView, mVastAd, mAdLocationInfoHolder, false);
            }
        });

        mActionBar.setAdClickListener(new AdClickListener() {
            @Override
            public void onNormalClick() {
                RewardVastAdMonitor.click(mView, mVastAd, mAdLocationInfoHolder, false);
            }

            @Override
            public void onActionClick() {
                RewardVastAdMonitor.click(mView, mVastAd, mAdLocationInfoHolder, true);
            }
        });

        mActionBar.setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting sets the player volume to 0 on both channels; unmuting passes the current
                // music stream volume value straight to the player as both channel volumes.
                if (isVoice) {
                    if (ijkVideoView != null) {
                        ijkVideoView.setVolume(0, 0);
                    }
                } else {
                    AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(mActivity.AUDIO_SERVICE);

                    if (mAudioManager != null && ijkVideoView != null) {
                        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        ijkVideoView.setVolume(currentVolume, currentVolume);
                    }
                }
                isVoice = !isVoice;
                updateVoiceStatus(isVoice);
            }
        });

        mActionBar.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the close dialog pauses playback; "continue" resumes it, and "give up"
                // goes through clickCloseBtn.
                mCloseDialog = new CloseDialog(mActivity, new CloseDialog.OnBtnClickListener() {
                    @Override
                    public void onClickGiveupBtn() {
                        clickCloseBtn();
                    }

                    @Override
                    public void onClickContinueBtn() {
                        resumePlay();
                    }
                });
                mCloseDialog.show();
                pausePlay();
            }
        });
        // The position holder is created only when the root view is a TouchInterceptorSetter;
        // otherwise the click reports receive a null holder.
        if (mView instanceof TouchInterceptorSetter) {
            mAdLocationInfoHolder = new AdLocationInfoHolder(mView);
        }

        AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(mActivity.AUDIO_SERVICE);
        if (mAudioManager != null) {
            isVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        updateVoiceStatus(isVoice);

        // Both reports are sent once per controller, when the views are set up and before playback
        // starts.
        RewardVastAdMonitor.report("creativeView", mVastAd, mView);
        RewardVastAdMonitor.report("32", mVastAd, mView);

        // DSP落地页下载设置
        NewsEntity adInfo = mVastAd.getNewsEntity();
        // The download listener is bound to the action bar's action view; start and clickCloseBtn
        // remove it again before finishing the activity.
        if (AdUtil.isDspLandingDownload(adInfo)) {
            mDspDownloadBiz.maybeSetDownloadListener(mActivity.getApplicationContext(), adInfo, mActionBar.getActionView());
        }
    }

    public void start() {

        // A missing video link finishes the activity at once. Otherwise any earlier player is
        // removed and a new IjkVideoView is created, so the retry paths that call this again
        // rebuild playback from scratch.
        String videoUrl = mAdInfo.getVideo_link();
        if (TextUtils.isEmpty(videoUrl)) {
            if (mActivity != null) {
                mDspDownloadBiz.maybeRemoveDownloadListener(mAdInfo);
                mActivity.finish();
            }
        } else {
            mVideoContainer.removeAllViews();
            ijkVideoView = new IjkVideoView(mActivity);
            ijkVideoView.setOnPreparedListener(this);
            ijkVideoView.setOnCompletionListener(this);
            ijkVideoView.setOnErrorListener(this);
            ijkVideoView.setOnInfoListener(this);

            mVideoContainer.addView(ijkVideoView);
            Uri uri = Uri.parse(videoUrl);
            ijkVideoView.setVideoURI(uri);
            ijkVideoView.start();
            setKeepScreenOnWhenPlay(true);
            if (mVastAd != null) {
                // The position is reset to 0 so the first tick report describes the start of the
                // video.
                mVastAd.setCurrentPostion(0);
                RewardVastAdMonitor.report("tick", mVastAd, mView);
            }
        }
    }

    /**
     * A restart happens only when the player status is -1, the value isOnError checks.
     */
    public void tryRetry() {
        if (isOnError()) {
            start();
        }
    }

    public void resumePlay() {
        if (ijkVideoView != null) {
            ijkVideoView.start();
            startUpdateEffectiveTimer();
            setKeepScreenOnWhenPlay(true);
        }
    }

    public void pausePlay() {
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            cancelUpdateEffectiveTimer();
            setKeepScreenOnWhenPlay(false);
        }
    }

    public void releasePlay() {
        if (ijkVideoView != null) {
            ijkVideoView.release();
            cancelUpdateEffectiveTimer();
            setKeepScreenOnWhenPlay(false);
            RewardVastAdMonitor.report("close", mVastAd, mView);
        }
        // The action bar is destroyed even when no player was ever created.
        mActionBar.destroy();
    }

    public boolean isPlay() {
        return (ijkVideoView != null) ? ijkVideoView.isPlaying() : false;
    }

    public boolean isPause() {
        return (ijkVideoView != null) && (ijkVideoView.getCurrentStatue() == 4);
    }

    public boolean isShowCloseDialog() {
        return mCloseDialog != null ? mCloseDialog.isShowing() : false;
    }

    private void setKeepScreenOnWhenPlay(boolean isKeep) {
        if (ijkVideoView != null) {
            ijkVideoView.setKeepScreenOn(isKeep);
        }
    }

    private int getDuration() {
        return ijkVideoView != null ? ijkVideoView.getDuration() : 0;
    }

    private int getCurrentPosition() {
        return ijkVideoView != null ? ijkVideoView.getCurrentPosition() : 0;
    }

    public boolean isOnError() {
        return (ijkVideoView != null) && (ijkVideoView.getCurrentStatue() == -1);
    }

    /**
     * Cancelling first keeps a single timer chain running. The start and quartile flags belong to
     * each new runnable, so after a resume or the end of buffering the next ticks can report start
     * and the quartiles again.
     */
    private void startUpdateEffectiveTimer() {
        cancelUpdateEffectiveTimer();
        isCancleTimer = false;
        mainHandler.postDelayed(new Runnable() {
            boolean isStartInvoked = false;
            boolean isFirstQuartileInvoked = false;
            boolean isMidPointInvoked = false;
            boolean isThirdQuartileInvoked = false;

            @Override
            public void run() {
                if (!isCancleTimer) {
                    // The runnable reposts itself before doing its work, so ticks keep coming
                    // about one second apart; mRemainTime drops by one on each tick, whatever the
                    // playback position.
                    mainHandler.postDelayed(this, 1000);
                    mRemainTime--;
                    mActionBar.countDown(mRemainTime);

                    int duration = getDuration();
                    int position = getCurrentPosition();

                    if (position > 0 && !isStartInvoked) {
                        isStartInvoked = true;
                        mVastAd.setCurrentPostion(position);
                        RewardVastAdMonitor.report("start", mVastAd, mView);
                    }

                    // Thresholds use integer division: for a 30,000 ms video they are 7,500,
                    // 15,000 and 22,500 ms. The position > 0 test keeps the events from firing
                    // while the player still reports 0.
                    if (position > 0 && position >= duration / 4 && !isFirstQuartileInvoked) {
                        isFirstQuartileInvoked = true;
                        mVastAd.setCurrentPostion(position);
                        RewardVastAdMonitor.report("firstQuartile", mVastAd, mView);
                    }

                    if (position > 0 && position >= duration / 2 && !isMidPointInvoked) {
                        isMidPointInvoked = true;
                        mVastAd.setCurrentPostion(position);
                        RewardVastAdMonitor.report("midpoint", mVastAd, mView);
                    }

                    if (position > 0 && position >= duration * 3 / 4 && !isThirdQuartileInvoked) {
                        isThirdQuartileInvoked = true;
                        mVastAd.setCurrentPostion(position);
                        RewardVastAdMonitor.report("thirdQuartile", mVastAd, mView);
                    }

                    if (mVastAd != null) {
                        // Each tick report is sent with the position one second ahead of the value
                        // read from the player.
                        mVastAd.setCurrentPostion(position + 1000);
                        RewardVastAdMonitor.report("tick", mVastAd, mView);
                    }
                }
            }
        }, 1000);
    }

    private void cancelUpdateEffectiveTimer() {
        isCancleTimer = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        isComplete = true;
        cancelUpdateEffectiveTimer();
        mActionBar.hideCountDownView();
        onVideoComplete();
        // After completion, rl_container's layout params gain ALIGN_PARENT_TOP.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRlContainer.setLayoutParams(layoutParams);
        RewardVastAdMonitor.report("complete", mVastAd, mView);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        cancelUpdateEffectiveTimer();
        // For extra code 1 the library state is cleared. On the first such error the library is
        // reloaded: success posts event 8 without a dialog, while failure posts the error dialog
        // to the main handler so it is built on the main thread. Later occurrences show the dialog
        // at once.
        if (i1 == 1) {
            IjkLoader.clearLibraryState();
            if (mSoRetryCount == 0) {
                IjkLoader.loadLibrary(mActivity, new IjkLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        AppEventBus.getInstance().notifyEvent(8);
                    }

                    @Override
                    public void onError() {

                        CashLogicBridge.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }
                });
                mSoRetryCount++;
            } else {
                showErrorDialog();
            }
        } else {
            showErrorDialog();
        }
        // Event "33" is reported for every error, and returning true tells the player the error
        // has been handled.
        RewardVastAdMonitor.report("33", mVastAd, mView);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                cancelUpdateEffectiveTimer();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                startUpdateEffectiveTimer();
                break;
        }
        // Returning false leaves every info event unconsumed; only buffering start and end change
        // the timer.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (playCallback != null) {
            playCallback.onPrepared();
        }
        // A leftover countdown means this is a re-prepare, so playback seeks to duration minus the
        // remaining time: a 30 s video with 12 s left seeks to 30,000 − 12,000 = 18,000 ms. On a
        // fresh start the countdown becomes the whole seconds of the duration, so 30,500 ms gives
        // 30.
        if (mRemainTime > 0) {
            if (ijkVideoView != null) {
                ijkVideoView.seekTo(getDuration() - (mRemainTime * 1000));
            }
        } else {
            mRemainTime = getDuration() / 1000;
        }
        // The countdown view is sized with the total whole seconds and then shows the remaining
        // value.
        mActionBar.initCountDownView(getDuration() / 1000);
        mActionBar.countDown(mRemainTime);
        mActionBar.showCountDownView();
        startUpdateEffectiveTimer();
        mProgressBar.setVisibility(View.INVISIBLE);
        // "inview" is reported without a view, while the other prepare events pass the root view.
        RewardVastAdMonitor.report("inview", mVastAd, null);
        RewardVastAdMonitor.report("3", mVastAd, mView);
        RewardVastAdMonitor.report("impression", mVastAd, mView);
    }


    private void onVideoComplete() {
        showDialog();
    }

    private void updateVoiceStatus(boolean isVoice) {
        mActionBar.toggleVoiceViewStatus(isVoice);
    }

    private void showErrorDialog() {

        // No dialog is built for a missing or finishing activity, and in that case the retry count
        // is not increased either.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        mErrorRetryCount += 1;

        ErrorDialog dialog = new ErrorDialog(mActivity);
        dialog.setOnBtnClickListener(new ErrorDialog.OnBtnClickListener() {
            @Override
            public void onClickCloseBtn() {
                clickCloseBtn();
            }

            @Override
            public void onClickTryBtn() {
                start();
            }
        });
        dialog.show(mErrorRetryCount);
    }

    /**
     * Completion ends here. The tail dialog's layout follows the same format template as the
     * action bar, and its OK button reports a click with the holder and action flag the dialog
     * supplies.
     */
    private void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // call show dialog
        DialogTailFacory.createTailDialog(mActivity,
                mAdInfo.getFormatTemplate(), mAdInfo, mRatingData, new DialogTailClickListener() {
                    @Override
                    public void onClickOkButton(AdLocationInfoHolder adLocationInfoHolder,
                                                boolean clickAction) {
                        RewardVastAdMonitor.click(mView, mVastAd, adLocationInfoHolder, clickAction);
                    }

                    @Override
                    public void onClickCLoseButton() {
                        clickCloseBtn();
                    }
                }).show();
        // The action bar is hidden once the tail dialog is up, so only the dialog's buttons
        // remain.
        mActionBar.hide();

    }

    private void clickCloseBtn() {
        // Event 11 carries isComplete; DspRewardvideoAd.update turns it into onAdClose and then
        // unregisters. The download listener is removed before the activity is finished.
        AppEventBus.getInstance().notifyEventWithData(11, isComplete);
        mDspDownloadBiz.maybeRemoveDownloadListener(mVastAd.getNewsEntity());
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    private BaseActionBar createActionBar(NewsEntity newsEntity, ViewGroup contentView, RatingData ratingData) {
        BaseActionBar actionBar;
        // Templates 2, 3 and 4 select the matching bar, and any other value falls back to
        // ActionBar1; only template 3 receives the rating data.
        int template = newsEntity.getFormatTemplate();
        switch (template) {
            case 2:
                actionBar = new ActionBar2(newsEntity, contentView);
                break;
            case 3:
                actionBar = new ActionBar3(newsEntity, contentView, ratingData);
                break;
            case 4:
                actionBar = new ActionBar4(newsEntity, contentView);
                break;
            default:
                actionBar = new ActionBar1(newsEntity, contentView);
                break;
        }
        return actionBar;
    }
}
