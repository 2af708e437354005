/*
 * An eager singleton whose public fields stay null until init runs with a context. Callers read
 * those fields directly.
 */
package com.iflytek.common.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package name and version, read once at start.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public String packageName;
    public String versionName;

    public static AppInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
    }
}
