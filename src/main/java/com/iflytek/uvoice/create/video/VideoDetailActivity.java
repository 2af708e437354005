package com.iflytek.uvoice.create.video;

import android.app.Activity;

/**
 * Screen of one video template; plainest form (the first commit opens it but doesn't hold it).
 */
public class VideoDetailActivity extends Activity {
}
