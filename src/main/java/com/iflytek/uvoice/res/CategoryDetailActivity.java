package com.iflytek.uvoice.res;

import android.app.Activity;

/**
 * Screen of one category; plainest form (the first commit opens it but doesn't hold it).
 */
public class CategoryDetailActivity extends Activity {
}
