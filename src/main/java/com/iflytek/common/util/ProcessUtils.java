/*
 * Finds the current process's name by matching its pid against the system's list of running app
 * processes.
 */
package com.iflytek.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {
    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // The first entry with this pid wins; when none matches, the loop ends and null is
                // returned.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
