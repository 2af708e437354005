/*
 * The service creates its MusicPlayer in onCreate and releases it in onDestroy, so the player
 * lives exactly as long as the service does. Clients bind, cast the IBinder to PlayerBinder and
 * call getService().getPlayer(). Because it is a plain Binder, this works only within the app's
 * own process.
 */
package com.iflytek.musicplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the app's one MusicPlayer, so playback outlives the screens that start it. Bound clients
 * reach it through PlayerBinder.
 */
public class PlayerService extends Service {
    private final PlayerBinder binder = new PlayerBinder();
    private MusicPlayer player;

    public class PlayerBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MusicPlayer();
    }

    public MusicPlayer getPlayer() {
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releasing frees the MediaPlayer; a client still holding the player and listening to it
        // sees STATE_RELEASED.
        player.release();
        super.onDestroy();
    }
}
