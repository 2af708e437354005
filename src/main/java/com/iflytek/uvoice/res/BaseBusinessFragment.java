/*
 * Connects the fragment lifecycle and the shared player's state changes to overridable hooks.
 * onCreate keeps the activity as context, and a loaded flag tells the first resume apart from
 * later ones. play takes the PlayerService's player on the first call that finds the service, and
 * installs one listener that sends each state to its hook. onDestroy drops queued handler messages
 * and lets go of the player, so subclasses only override hooks and call play, pausePlay and
 * resumePlay.
 */
package com.iflytek.uvoice.res;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.musicplayer.MusicPlayer;
import com.iflytek.musicplayer.MusicPlayer.OnStateChangedListener;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.uvoice.UVoiceApplication;

/**
 * Base of the app's screens: a main-thread handler, opening screens, and playing audio on the
 * PlayerService's player. Subclasses fill in the hooks, which do nothing here: loadData on the
 * first resume, onShowRefresh and onUserVisibleChanged(true) on later resumes, onHide and
 * onUserVisibleChanged(false) on pause, refreshAdapter when the player's state changes,
 * onPlayStopped when playback ends and onPlayerReleased when the player is dropped.
 */
public class BaseBusinessFragment extends Fragment {
    /**
     * The activity from onCreate; null before onCreate has run.
     */
    protected Context context;
    /** Messages sent here go to handleMessage2 on the main thread. */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMessage2(msg);
        }
    };
    /** Set by the first play that finds the PlayerService connected. */
    protected MusicPlayer player;
    /**
     * Per instance, so a recreated fragment runs loadData again on its first resume.
     */
    private boolean loaded;

    /**
     * Idle goes to onPlayStopped, released drops the player, and every other state only refreshes
     * the list.
     */
    private final OnStateChangedListener playerListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(MusicPlayer musicPlayer, int state) {
            if (state == MusicPlayer.STATE_IDLE) {
                onPlayStopped();
            } else if (state == MusicPlayer.STATE_RELEASED) {
                releasePlayer();
            } else {
                refreshAdapter();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume runs only loadData, so onShowRefresh and onUserVisibleChanged(true) are
        // sent from the second resume on.
        if (!loaded) {
            loaded = true;
            loadData();
        } else {
            onShowRefresh();
            onUserVisibleChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onHide runs before the visibility hook, and both run on every pause.
        onHide();
        onUserVisibleChanged(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears everything still queued, so handleMessage2 is never called after destroy.
        handler.removeCallbacksAndMessages(null);
        // releasePlayer dereferences player, so it only runs once a player has been taken.
        if (player != null) {
            releasePlayer();
        }
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    protected void openActivity(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        // The animation override must follow startActivity to apply to that transition, and it
        // needs the fragment to be attached, since it goes through getActivity.
        getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Plays url, or stops it if it is the url playing now. index and outerIndex name the item
     * that asked; the subclass keeps them for its playing marker.
     *
     * @return 1 started, 0 the same url was playing and is stopped, -1 could not play (the player
     * service isn't connected yet or the url can't be loaded)
     */
    protected int play(String url, int index, int outerIndex) {
        // Takes the player only once; it then stays until releasePlayer sets it back to null.
        if (player == null) {
            PlayerService service = UVoiceApplication.getInstance().getPlayerService();
            if (service == null) {
                // player stays null here, so the next call tries to reach the service again.
                return -1;
            }
            player = service.getPlayer();
            player.setListener(playerListener);
        }
        // Works as a toggle: play("a") returns 1, a second play("a") while it plays stops it and
        // returns 0, and play("b") while "a" plays goes to player.play("b"). url must not be null.
        if (player.isPlaying() && url.equals(player.getUrl())) {
            player.stop();
            return 0;
        }
        return player.play(url) ? 1 : -1;
    }

    protected void pausePlay() {
        if (player != null) {
            player.pause();
        }
    }

    protected void resumePlay() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Stops listening to the player, stops it and forgets it.
     */
    private void releasePlayer() {
        // The listener is removed before stop, so state changes caused by stop don't call back
        // into this fragment's hooks.
        player.setListener(null);
        player.stop();
        player = null;
        // Runs after player is null, so the hook sees no player and a later play takes a new one.
        onPlayerReleased();
    }

    protected void handleMessage2(Message msg) {
    }

    protected void loadData() {
    }

    protected void onShowRefresh() {
    }

    protected void onHide() {
    }

    protected void onUserVisibleChanged(boolean isShowing) {
    }

    protected void refreshAdapter() {
    }

    protected void onPlayStopped() {
    }

    protected void onPlayerReleased() {
    }
}
