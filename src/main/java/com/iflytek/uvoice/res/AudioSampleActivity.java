package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen listing audio samples; plainest form (the first commit opens it but doesn't hold it).
 */
public class AudioSampleActivity extends Activity {
}
