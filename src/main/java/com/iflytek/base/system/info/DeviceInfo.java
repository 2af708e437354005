/*
 * Answers a device question from the running platform's SDK level alone, with no state and no
 * setup needed.
 */
package com.iflytek.base.system.info;

import android.os.Build;

public class DeviceInfo {
    /**
     * True before Lollipop, where horizontal rows measured from their items come out too short.
     */
    public static boolean needsMinItemHeight() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
