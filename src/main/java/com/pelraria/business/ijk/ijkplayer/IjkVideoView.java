/*
 * Wraps a platform MediaPlayer behind the IMediaPlayer interface and draws it into a TextureView
 * child that fills the frame. Each setVideoURI builds a fresh player whose callbacks update the
 * state fields and pass this view, as the player, to the listener set for that event. The texture
 * listener and openVideo meet at mSurface: whichever happens second attaches the surface to the
 * player, and a destroyed texture detaches it.
 */
package com.pelraria.business.ijk.ijkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view for the reward-video ads: a TextureView rendered by the platform MediaPlayer, with
 * the ijkplayer listener interfaces. The player is prepared as soon as a URI is set; the picture
 * appears once the texture is available. States: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 playback completed.
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    /**
     * mTargetState holds what the caller last asked for, while mCurrentState tracks what the
     * player has reached. A start() made before preparation ends is therefore carried out from the
     * prepared callback.
     */
    private int mTargetState = STATE_IDLE;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private Uri mUri;
    /**
     * Seek position in ms asked for before the player could take it; 0 means none is pending.
     */
    private int mSeekWhenPrepared;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The texture may arrive before or after openVideo. When it comes first, the
                // surface is kept here and attached once a player is built.
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the Surface is released, so it is not left drawing
                // into a released surface. Returning true lets the TextureView release the
                // SurfaceTexture.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new source drops any seek left pending from the previous one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // release(false) frees the previous player but keeps mTargetState. A start() called before
        // this source was set therefore still plays the new video once it is prepared.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The order matters: the listener sees PREPARED first, then the pending seek
                    // now reaches the player, then playback starts only if it was asked for.
                    // Example: seekTo(5000) during preparation stores 5000, and this call applies
                    // it and clears it.
                    mCurrentState = STATE_PREPARED;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(IjkVideoView.this);
                    }
                    if (mSeekWhenPrepared != 0) {
                        seekTo(mSeekWhenPrepared);
                    }
                    if (mTargetState == STATE_PLAYING) {
                        start();
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(IjkVideoView.this);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkVideoView.this, what, extra);
                    }
                    // Returning true marks the error as handled, so the platform does not also
                    // call the completion listener.
                    return true;
                }
            });
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // With no listener set, the info is reported as not handled.
                    return mOnInfoListener != null && mOnInfoListener.onInfo(IjkVideoView.this, what, extra);
                }
            });
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // The state becomes PREPARING only after prepareAsync returns without throwing; a
            // failure in any earlier step lands in the catch.
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            // Any exception, for example from setDataSource, leaves the state at ERROR. The player
            // stays assigned, but isInPlaybackState returns false, and the listener gets
            // MEDIA_ERROR_UNKNOWN with extra 0.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // Prepared, playing, paused and completed count as playback states. Only in these states
        // is the player started, paused, sought or asked for its times.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // A player that is not playing is not paused. The target still becomes PAUSED, which
        // cancels a start that is waiting for preparation.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void release() {
        release(true);
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // The current state returns to IDLE in every case; the target state resets only
            // through the public release().
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentStatue() {
        return mCurrentState;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // While the player is not ready, the position is stored, and only the last one asked
            // for is applied after preparation.
            mSeekWhenPrepared = msec;
        }
    }

    public void setVolume(float left, float right) {
        // Volume goes only to the current player, even one still preparing. Nothing is stored, so
        // a player built by a later setVideoURI starts at its default volume.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }
}
