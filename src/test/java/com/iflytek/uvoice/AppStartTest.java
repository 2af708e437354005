/*
 * Checks what UVoiceApplication.onCreate does in the main process, what it skips in any other
 * process, and what clearUserData resets. The main-process test reads ServerConfig after
 * Robolectric has already run onCreate. It then calls onCreate again to show that versionNum comes
 * from appConfig once MainActivity has loaded it from StandInServer. OtherProcessApp reports its
 * process as the package name plus :remote before the real onCreate runs, so the process check
 * sees a process other than the main one.
 */
package com.iflytek.uvoice;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.iflytek.domain.config.ServerConfig;
import com.iflytek.domain.manager.AuthManager;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.uvoice.helper.UserDataHelper;
import com.uvoice.peiyinmofangxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** App start: main-process setup and base config, another process, clearUserData. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Runs in a process other than the package's. */
    public static class OtherProcessApp extends UVoiceApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so the process list is already in place when the
            // application's own onCreate runs.
            shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(getPackageName() + ":remote", Process.myPid(), null)));
            super.onCreate();
        }
    }

    private static UVoiceApplication app() {
        return (UVoiceApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainProcessStartAndConfig() throws Exception {
        UVoiceApplication app = app();
        assertEquals(app.getString(R.string.app_id), ServerConfig.appId);
        // PlayerService is started as well as bound; its binder is available only after the main
        // looper idles.
        assertEquals(PlayerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.getPlayerService());
        // With no appConfig yet, a second onCreate leaves versionNum as it was.
        ServerConfig.versionNum = "old";
        app.onCreate();
        assertEquals("old", ServerConfig.versionNum);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        StandInServer server = StandInServer.start(new File("stubs/data"), 0);
        ServerConfig.baseUrl = server.baseUrl();
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Up to 200 rounds of 100 ms of app time for MainActivity's request to fill appConfig.
        for (int i = 0; i < 200 && app.appConfig == null; i++) {
            StartRunner.runMainLooper(100);
        }
        server.stop();
        assertEquals("3", app.appConfig.version_num);
        app.onCreate();
        // Now that appConfig is set, onCreate copies its version_num into ServerConfig.
        assertEquals("3", ServerConfig.versionNum);
    }

    @Test
    @Config(application = OtherProcessApp.class)
    public void otherProcessSkipsSetup() {
        UVoiceApplication app = app();
        assertNull(shadowOf(app).getNextStartedService());
        // Cleared first, so the assert shows that the repeated onCreate did not set it.
        ServerConfig.appId = null;
        app.onCreate();
        assertNull(ServerConfig.appId);
    }

    @Test
    public void clearUserData() {
        UVoiceApplication app = app();
        UserDataHelper helper = app.getHelper();
        assertSame(helper, app.getHelper());
        AuthManager.getInstance().token = "t";
        AuthManager.getInstance().setAuthData("d");
        app.clearUserData();
        assertNull(AuthManager.getInstance().token);
        assertNull(AuthManager.getInstance().authData);
        // clearUserData drops the token and auth data and replaces the helper, which getHelper had
        // returned unchanged before.
        assertNotSame(helper, app.getHelper());
    }
}
