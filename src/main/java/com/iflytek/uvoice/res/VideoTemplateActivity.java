package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen listing video templates; plainest form (the first commit opens it but doesn't hold it).
 */
public class VideoTemplateActivity extends Activity {
}
