package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.view.View;

/**
 * Events of an EnViewFlipper.
 */
public interface FlipperListener {
    /**
     * A new page is shown; auto is true when the auto flip turned it, false for a swipe.
     */
    void onPageChanged(int pos, boolean auto);

    /**
     * The page v at pos was tapped. Returns whether the tap was handled.
     */
    boolean onItemClick(View v, int pos);
}
