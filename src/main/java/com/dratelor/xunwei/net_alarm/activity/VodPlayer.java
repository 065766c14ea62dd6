/*
 * Plays the bundled raw video "aa" on a SurfaceView. Each time the surface is created it builds a
 * new StateMediaPlayer, and each time the surface is destroyed it releases the player. prepare
 * sets the source and display and starts async preparation. Once prepared, the player seeks to
 * mCurrentPos, and only when that seek completes is the caller's OnPreparedListener called, so the
 * caller sees the frame at the saved position. start, stop and pause check getState so they call
 * only MediaPlayer methods valid in the current state.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dratelor.xunwei.net_alarm.util.MyLog;

public class VodPlayer {

    private static final String TAG = VodPlayer.class.getSimpleName();

    private Context mContext;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private StateMediaPlayer mVodMediaPlayer;
    /**
     * Playback position in milliseconds: saved by surfaceDestroyed, reset to 0 on completion and
     * by destroy.
     */
    private int mCurrentPos;
    /**
     * The caller's listener, fired from onSeekComplete rather than onPrepared so that the seek to
     * mCurrentPos has already happened.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    public VodPlayer(Context context, SurfaceView surfaceView, MediaPlayer.OnPreparedListener onPreparedListener) {
        mContext = context;
        mSurfaceView = surfaceView;
        mSurfaceHolder = mSurfaceView.getHolder();
        mOnPreparedListener = onPreparedListener;
        initSurfaceView();
    }

    /**
     * Any exception is printed; the new player then keeps whatever state it reached, which start
     * and stop read.
     */
    public void prepare() {
        try {
            mVodMediaPlayer = new StateMediaPlayer();
            mVodMediaPlayer.setDataSource(mContext, getDataSource());
            mVodMediaPlayer.setDisplay(mSurfaceHolder);
            mVodMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // 准备视频，不会以播放方式开始，因为设置了surfaceview，所以只会显示第一帧画面
            mVodMediaPlayer.prepareAsync();
            // Set after prepareAsync; StateMediaPlayer wraps it, so the state is already
            // STATE_PREPARED when the seek is issued.
            mVodMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MyLog.v(TAG, "onPrepared");

                    mp.seekTo(mCurrentPos);
                }
            });
            mVodMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    MyLog.v(TAG, "onSeekComplete");
                    // The listener removes itself so later seeks, such as the seekTo(0) after
                    // completion, do not fire the caller's prepared callback again.
                    mVodMediaPlayer.setOnSeekCompleteListener(null);

                    // 触发OnPreparedListener事件
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mp);
                    }

                }
            });
            mVodMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    MyLog.v(TAG, "onCompletion");
                    // mp is the StateMediaPlayer, so the state goes to COMPLETED and then, after
                    // pause, to PAUSED. A later start() then plays again from 0.
                    mCurrentPos = 0;
                    mp.pause();
                    mp.seekTo(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (mVodMediaPlayer != null) {
            int state = mVodMediaPlayer.getState();
            // Plays only from paused, completed or prepared. A stopped or released player is
            // rebuilt through prepare, and idle, preparing or error states are left alone.
            if (state == StateMediaPlayer.STATE_PAUSED || state == StateMediaPlayer.STATE_COMPLETED
                    || state == StateMediaPlayer.STATE_PREPARED) {
                mVodMediaPlayer.start();
            } else if (state == StateMediaPlayer.STATE_STOPPED || state == StateMediaPlayer.STATE_END) {
                prepare();
            }
        }
    }

    public void stop() {
        if (mVodMediaPlayer != null) {
            int state = mVodMediaPlayer.getState();
            if (state == StateMediaPlayer.STATE_COMPLETED || state == StateMediaPlayer.STATE_PREPARED
                    || state == StateMediaPlayer.STATE_PAUSED || state == StateMediaPlayer.STATE_STARTED) {
                // After release the state is STATE_END, so a second stop() falls through both
                // branches and does nothing.
                mVodMediaPlayer.stop();
                mVodMediaPlayer.release();
            } else if (state != StateMediaPlayer.STATE_END) {
                // still preparing, or failed: nothing to stop, but the player is released all the same
                mVodMediaPlayer.release();
            }
        }
    }

    public void pause() {
        if (mVodMediaPlayer != null) {
            int state = mVodMediaPlayer.getState();
            if (state == StateMediaPlayer.STATE_STARTED) {
                mVodMediaPlayer.pause();
            }
        }
    }

    public void destroy() {
        // After this, mVodMediaPlayer is null, so start, stop and pause do nothing.
        stop();
        mContext = null;
        mSurfaceView = null;
        mSurfaceHolder = null;
        mVodMediaPlayer = null;
        mCurrentPos = 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mVodMediaPlayer;
    }

    private void initSurfaceView() {

        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                MyLog.v(TAG, "surfaceDestroyed");
                // 使用mCurrentPos记录暂停时的时间点
                int state = mVodMediaPlayer.getState();
                if (state == StateMediaPlayer.STATE_STARTED || state == StateMediaPlayer.STATE_PAUSED) {
                    mCurrentPos = mVodMediaPlayer.getCurrentPosition();
                }
                stop();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                MyLog.v(TAG, "surfaceCreated");
                // A new player is built for each new surface, since setDisplay needs the live
                // holder.
                prepare();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                MyLog.v(TAG, "surfaceChanged");
            }
        });
    }

    private Uri getDataSource() {
        return Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/aa");
    }

}
