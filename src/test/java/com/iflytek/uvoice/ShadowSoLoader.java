/*
 * Replaces SoLoader.init under Robolectric so that it only switches SoLoader into test mode and
 * loads no native libraries.
 */
package com.iflytek.uvoice;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric has no native-library folder, so SoLoader starts in test mode.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
