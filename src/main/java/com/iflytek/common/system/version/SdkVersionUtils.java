/*
 * Holds static checks of the running platform level, usable before any setup.
 */
package com.iflytek.common.system.version;

import android.os.Build;

public class SdkVersionUtils {
    /**
     * Whether the device runs Android 4.4 (KitKat, API 19) or later.
     */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
