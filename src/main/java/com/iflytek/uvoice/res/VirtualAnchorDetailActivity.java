package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen of the anchors; plainest form (the first commit opens it but doesn't hold it).
 */
public class VirtualAnchorDetailActivity extends Activity {
}
