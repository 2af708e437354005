/*
 * Creates a real PlayerService under Robolectric and registers its binder for the PlayerService
 * component, then runs the application's onCreate, so the bind made there is answered with that
 * binder.
 */
package com.iflytek.uvoice;

import android.content.ComponentName;

import com.iflytek.musicplayer.PlayerService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of binding: Robolectric hands a bound service's binder over only when it is
 * registered before bindService, which UVoiceApplication calls in onCreate.
 */
public class TestUVoiceApplication extends UVoiceApplication {
    @Override
    public void onCreate() {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, PlayerService.class), service.onBind(null));
        super.onCreate();
    }
}
