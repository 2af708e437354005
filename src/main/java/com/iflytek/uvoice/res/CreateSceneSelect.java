package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Create-scene selection screen; plainest form (the first commit opens it but doesn't hold it).
 */
public class CreateSceneSelect extends Activity {
}
