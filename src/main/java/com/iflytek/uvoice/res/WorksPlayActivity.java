package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen that plays one work; plainest form (the first commit opens it but doesn't hold it).
 */
public class WorksPlayActivity extends Activity {
}
