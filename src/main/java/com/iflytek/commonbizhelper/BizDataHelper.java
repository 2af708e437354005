/*
 * Keeps business data in one static map that lives as long as the process; clear empties it under
 * the class lock.
 */
package com.iflytek.commonbizhelper;

import java.util.HashMap;

/**
 * Business data kept in memory for the signed-in user.
 */
public class BizDataHelper {
    private static final HashMap<String, Object> data = new HashMap<>();

    public static synchronized void clear() {
        data.clear();
    }
}
