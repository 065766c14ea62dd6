/*
 * Extends MediaPlayer so that its lifecycle state can be read, which MediaPlayer itself does not
 * expose. Each overridden transition method calls super first and only then sets mState, so if
 * super throws, the recorded state is left unchanged. The listener setters wrap the caller's
 * listener in inner listeners. These update mState for the asynchronous prepared, completion and
 * error events, then forward the event. The constructor installs wrappers around null, so these
 * events are tracked even if the caller never sets a listener.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

public class StateMediaPlayer extends MediaPlayer {

    /**
     * Arbitrary ints, only ever compared for equality through getState.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_END = 2;
    public static final int STATE_INITIALIZED = 3;
    public static final int STATE_PREPARING = 4;
    public static final int STATE_PREPARED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_STARTED = 7;
    public static final int STATE_PAUSED = 8;
    public static final int STATE_STOPPED = 9;
    public static final int STATE_COMPLETED = 10;

    /**
     * Matches a freshly constructed MediaPlayer, and reset returns here.
     */
    private int mState = STATE_IDLE;

    public StateMediaPlayer() {
        super();
        // 内部监听准备完成监听器
        setOnPreparedListener(new InnerOnPreparedListener(null));
        // 内部监听完成监听器
        setOnCompletionListener(new InnerOnCompletionListener(null));
        // 内部监听错误监听器
        setOnErrorListener(new InnerOnErrorListener(null));
    }

    @Override
    public void reset() {
        super.reset();
        mState = STATE_IDLE;
    }

    @Override
    public void release() {
        super.release();
        mState = STATE_END;
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        super.setDataSource(fd);
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException,
            IllegalStateException {
        super.setDataSource(fd, offset, length);
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        super.setDataSource(context, uri);
        mState = STATE_INITIALIZED;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        super.prepare();
        // prepare is synchronous, so the player is ready once super returns.
        mState = STATE_PREPARED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
        // Asynchronous: InnerOnPreparedListener later moves the state to STATE_PREPARED.
        mState = STATE_PREPARING;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        mState = STATE_STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        mState = STATE_PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        mState = STATE_STOPPED;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Every caller listener, including null, is wrapped, so replacing a listener never stops
        // state tracking.
        super.setOnErrorListener(new InnerOnErrorListener(listener));
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(new InnerOnPreparedListener(listener));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(new InnerOnCompletionListener(listener));
    }

    public int getState() {
        return mState;
    }

    private class InnerOnPreparedListener implements OnPreparedListener {

        private OnPreparedListener mOriginListener;

        public InnerOnPreparedListener(OnPreparedListener originListener) {
            mOriginListener = originListener;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mState = STATE_PREPARED;
            if (mOriginListener != null) {
                mOriginListener.onPrepared(mp);
            }
        }

    }

    private class InnerOnCompletionListener implements OnCompletionListener {

        private OnCompletionListener mOriginListener;

        public InnerOnCompletionListener(OnCompletionListener onCompletionListener) {
            mOriginListener = onCompletionListener;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mState = STATE_COMPLETED;
            if (mOriginListener != null) {
                mOriginListener.onCompletion(mp);
            }
        }

    }

    private class InnerOnErrorListener implements OnErrorListener {

        private OnErrorListener mOriginListener;

        public InnerOnErrorListener(OnErrorListener originListener) {
            mOriginListener = originListener;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mState = STATE_ERROR;
            // Returns the caller's result, or false when there is none. Under MediaPlayer's
            // contract, false also triggers the completion callback, so the state then moves from
            // STATE_ERROR to STATE_COMPLETED.
            return (mOriginListener != null) ? mOriginListener.onError(mp, what, extra) : false;
        }

    }

}
