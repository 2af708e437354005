package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen for a non-http banner link; plainest form (the first commit opens it but doesn't hold it).
 */
public class StartUpClientTransitActivity extends Activity {
}
