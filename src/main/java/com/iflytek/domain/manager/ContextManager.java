/*
 * An eager singleton; init stores the application context of whatever context it is given.
 */
package com.iflytek.domain.manager;

import android.content.Context;

/**
 * Keeps the application context for the domain layer.
 */
public class ContextManager {
    private static final ContextManager instance = new ContextManager();

    private Context context;

    public static ContextManager getInstance() {
        return instance;
    }

    /**
     * Until this runs the stored context is null; a later call replaces it.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
