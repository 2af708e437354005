/*
 * Keeps one static draft shared by every instance; clearCache drops it, so the next read sees
 * null.
 */
package com.iflytek.uvoice.create;

import android.app.Activity;

/**
 * Screen where a work is created. Only its draft cache is reached from the first commit.
 */
public class CreateWorkActivity extends Activity {
    private static Object draft;

    public static void clearCache() {
        draft = null;
    }
}
