package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen listing all categories; plainest form (the first commit opens it but doesn't hold it).
 */
public class AllCategoryActivity extends Activity {
}
