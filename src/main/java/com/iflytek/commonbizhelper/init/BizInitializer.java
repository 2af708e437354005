/*
 * A static entry point to call once at application start, before any Fresco view or ImageLoader is
 * used.
 */
package com.iflytek.commonbizhelper.init;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts the libraries the business screens need: Fresco, for ImageLoader and SimpleDraweeView.
 */
public class BizInitializer {
    public static void init(Context context) {
        Fresco.initialize(context);
    }
}
