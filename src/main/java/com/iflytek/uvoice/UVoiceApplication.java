/*
 * Application subclass that records itself in a static field when constructed. Android calls
 * onCreate in every process of the app, but the caches, config, business helpers and the
 * PlayerService binding are set up only when the process name equals the package name. The
 * PlayerService reference arrives asynchronously through PlayerConnection. getPlayerService
 * rebinds whenever that reference is null, so it can return null until the connection callback has
 * run. The class also holds a lazily created UserDataHelper and a public appConfig field that
 * other code reads. clearUserData discards the helper together with auth, business and creation
 * caches.
 */
package com.iflytek.uvoice;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.common.util.ProcessUtils;
import com.iflytek.common.util.app.AppInfo;
import com.iflytek.commonbizhelper.BizDataHelper;
import com.iflytek.commonbizhelper.init.BizInitializer;
import com.iflytek.domain.manager.AuthManager;
import com.iflytek.domain.manager.ConfigManager;
import com.iflytek.domain.manager.ContextManager;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.uvoice.create.CreateWorkActivity;
import com.iflytek.uvoice.helper.HomepageCache;
import com.iflytek.uvoice.helper.UserDataHelper;
import com.iflytek.uvoice.helper.AppConfigHelper;
import com.iflytek.uvoice.http.result.config.AppBaseConfigResult;

public class UVoiceApplication extends MultiDexApplication {

    private static UVoiceApplication instance;

    /**
     * This returns the object recorded by the constructor; a new one is created here only when
     * none has been constructed yet.
     */
    public static synchronized UVoiceApplication getInstance() {
        if (instance == null) {
            instance = new UVoiceApplication();
        }
        return instance;
    }

    public UVoiceApplication() {
        instance = this;
    }

    private void initDomain() {
        ContextManager.getInstance().init(this);
    }

    /*************************************** 播放器 ****************************************/
    private UserDataHelper helper;
    /**
     * The service reference is set in onServiceConnected and cleared in onServiceDisconnected, so
     * it is null until binding completes.
     */
    private PlayerService playerService;

    public AppBaseConfigResult appConfig;
    private PlayerConnection playerConnection;
    /**
     * This holds bindService's result, so a bind that fails leaves it false and the next
     * bindPlayerService call tries again.
     */
    private boolean serviceBound = false;

    private void bindPlayerService() {
        if (!serviceBound) {
            playerConnection = new PlayerConnection();
            Intent playIntent = new Intent(this, PlayerService.class);
            // The service is started as well as bound, so by the platform's rules it keeps running
            // after unbindService until it is stopped.
            startService(playIntent);
            serviceBound = bindService(playIntent, playerConnection, BIND_AUTO_CREATE);
        }
    }

    public class PlayerConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service's onBind returns a PlayerService.PlayerBinder; any
            // other binder would throw a ClassCastException here.
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            //get service
            playerService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    }

    public void unbindPlayerService() {
        // The guard stops unbindService from being called on a connection that is not bound, which
        // the platform rejects with an IllegalArgumentException.
        if (serviceBound && playerConnection != null) {
            unbindService(playerConnection);
            serviceBound = false;
            playerConnection = null;
        }
    }

    public boolean ready = false;

    public PlayerService getPlayerService() {
        // Binding completes asynchronously, so the call that triggers a rebind still returns null;
        // a later call gets the service once onServiceConnected has run.
        if (playerService == null) {
            unbindPlayerService();
            bindPlayerService();
        }
        return playerService;
    }

    public UserDataHelper getHelper() {
        // The helper is created on first use; clearUserData sets it to null, so the next call
        // builds a fresh one.
        if (helper == null) {
            helper = new UserDataHelper();
        }
        return this.helper;
    }

    public void clearUserData() {
        // The helper is dropped together with auth state, business data and the creation page
        // cache, so no earlier user's data stays in memory.
        helper = null;
        AuthManager.getInstance().clear();
        BizDataHelper.clear();
        CreateWorkActivity.clearCache();
    }

    private boolean isMainProcess() {
        // The name of the current process
        String processName = ProcessUtils.getProcessName(this);

        // If there is no process name, don't execute anything.
        if (TextUtils.isEmpty(processName)) {
            // An unknown process name is treated as not the main process, so no initialization
            // runs.
            return false;
        }
        // In other processes the processName differs from the app's package name
        return getPackageName().equals(processName);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("", "UVoiceApplication onCreate");

        // Other processes of the app skip all of this setup, including the player binding.
        if (isMainProcess()) {
            HomepageCache.init(this);
            AppConfigHelper.applyConfig(this);

            BizInitializer.init(this);

            AppInfo.getInstance().init(this);

            bindPlayerService();

            initDomain();
            ConfigManager.getInstance().init(this, false);
        }
    }
}
