/*
 * An eager singleton; init keeps the application context rather than the one passed in, so a
 * passed activity is not held.
 */
package com.iflytek.domain.manager;

import android.content.Context;

/**
 * Keeps the domain layer's configuration: the application context and whether it runs in debug mode.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private Context context;
    private boolean debug;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Until init runs, the stored context is null and debug is false.
     */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }
}
