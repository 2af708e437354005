/*
 * Writes analytics calls to the log at info level: events as "event", then the id and the params,
 * and page views as "page", then the id and any previous page. The context argument is never read.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics events. The analytics service is not part of this build, so each event is recorded
 * to the log under the tag "StatHelper".
 */
public class StatHelper {
    private static final String TAG = "StatHelper";

    public static void logEvent(Context context, String eventId, Map<String, String> params) {
        // The params map is joined in by string concatenation, so its toString is printed, and
        // null params print as "null".
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        // Delegates so that both params overloads write exactly the same line.
        logEvent(context, eventId, params);
    }

    public static void onPageEvent(Context context, String pageId) {
        Log.i(TAG, "page " + pageId);
    }

    /**
     * Records leaving the page lastPageId for the page pageId.
     */
    public static void onPageEvent(Context context, String pageId, String lastPageId) {
        Log.i(TAG, "page " + pageId + " from " + lastPageId);
    }
}
