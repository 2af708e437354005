/*
 * Requests the app's base config and, on a fresh start only, puts the recommend tab fragment over
 * the whole content area.
 */
package com.iflytek.uvoice;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.uvoice.helper.AppConfigHelper;
import com.iflytek.uvoice.res.RecommendTabFragment;

/**
 * The launcher: fetches the app's base config and shows the recommend tab.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigHelper.requestConfig(this);
        // A saved state means the fragment manager restores the fragment itself, so adding one
        // again would stack a second copy; the config is still requested on every creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RecommendTabFragment())
                    .commit();
        }
    }
}
