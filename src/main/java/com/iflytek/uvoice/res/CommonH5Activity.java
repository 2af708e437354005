package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Web page for an http banner link; plainest form (the first commit opens it but doesn't hold it).
 */
public class CommonH5Activity extends Activity {
}
