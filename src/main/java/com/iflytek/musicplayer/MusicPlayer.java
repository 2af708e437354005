/*
 * A small state machine over one MediaPlayer. play resets the MediaPlayer and prepares it
 * asynchronously; the prepared callback starts playback unless a pause came first, and completion
 * or an error falls back to stop. state is the public view of the player, while prepared records
 * whether the MediaPlayer is ready, so pause and resume work both while loading and while playing.
 * Every change goes through setState, which notifies only on real changes, and url is cleared on
 * stop, failure and release.
 */
package com.iflytek.musicplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio url at a time on an android.media.MediaPlayer and tells its listener of every
 * change of state. Its methods and the listener run on the main thread.
 */
public class MusicPlayer {
    /** Nothing loaded: never played, stopped, ended or failed. */
    public static final int STATE_IDLE = 0;
    /** A url is loading; it starts by itself once ready. */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    /** The player was released and can't be used again. */
    public static final int STATE_RELEASED = 4;

    /**
     * Told of each change of state; playback that ended or was stopped shows as STATE_IDLE.
     */
    public interface OnStateChangedListener {
        void onStateChanged(MusicPlayer player, int state);
    }

    /**
     * Created with the object and reused for each url through reset; it is freed only by release.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private OnStateChangedListener listener;
    private int state = STATE_IDLE;
    /**
     * Kept apart from state because a paused player may or may not have finished loading.
     */
    private boolean prepared;
    private String url;

    public MusicPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set even while paused, so that resume knows it can start at once.
                prepared = true;
                // A pause during loading keeps it paused until resume.
                if (state == STATE_PREPARING) {
                    mediaPlayer.start();
                    setState(STATE_PLAYING);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Going through stop resets the MediaPlayer and reports STATE_IDLE, so playback
                // that ended looks the same as a stop by the user.
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    public void setListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what is playing and starts loading url. Returns false, and is left idle, when the
     * url can't be loaded.
     */
    public boolean play(String url) {
        // reset returns the MediaPlayer to idle from any state, which setDataSource requires; a
        // prepare still running for the old url is abandoned.
        mediaPlayer.reset();
        prepared = false;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.reset();
            this.url = null;
            setState(STATE_IDLE);
            return false;
        }
        this.url = url;
        // Playing a new url while in STATE_PLAYING goes straight to STATE_PREPARING, with no
        // STATE_IDLE report in between.
        setState(STATE_PREPARING);
        return true;
    }

    public void stop() {
        // Skipping idle avoids a needless report, and skipping released keeps reset away from a
        // freed MediaPlayer.
        if (state != STATE_IDLE && state != STATE_RELEASED) {
            mediaPlayer.reset();
            prepared = false;
            url = null;
            setState(STATE_IDLE);
        }
    }

    public void pause() {
        // Pausing while loading only changes state; onPrepared then sees STATE_PAUSED and does not
        // start.
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            if (state == STATE_PLAYING) {
                mediaPlayer.pause();
            }
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            // If loading has finished, start now; otherwise return to STATE_PREPARING so that
            // onPrepared starts playback when ready.
            if (prepared) {
                mediaPlayer.start();
                setState(STATE_PLAYING);
            } else {
                setState(STATE_PREPARING);
            }
        }
    }

    /**
     * Frees the MediaPlayer; the player can't be used afterwards.
     */
    public void release() {
        // There is no state check here; a second call reports nothing new because setState ignores
        // repeats.
        mediaPlayer.release();
        url = null;
        setState(STATE_RELEASED);
    }

    /**
     * True while a url is playing or loading to play; false when paused or idle.
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING || state == STATE_PREPARING;
    }

    /**
     * The url playing, loading or paused; null when idle.
     */
    public String getUrl() {
        return url;
    }

    private void setState(int state) {
        // Repeats are dropped, so the listener hears each change once, and it runs inside the
        // calling method before that method returns.
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onStateChanged(this, state);
            }
        }
    }
}
