/*
 * Touches go to a GestureDetector. A tap asks the listener, a mostly horizontal fling turns the
 * page, and onDown claims every gesture so that the fling can follow. Both swipes and
 * ViewFlipper's timer end in turn, which picks the forward or back animation pair, flips, and
 * reports the new index together with whether the flip was automatic. Animations come from
 * setInAnimations and setOutAnimations; any left unset is null, so the page changes without that
 * animation.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that turns pages by swipes as well as by its auto flip, and reports page changes
 * and taps to a FlipperListener.
 */
public class EnViewFlipper extends ViewFlipper {
    private FlipperListener listener;
    /**
     * Paired by direction: the forward ones are used for the next page, the back ones for the
     * previous page.
     */
    private Animation forwardIn;
    private Animation backIn;
    private Animation forwardOut;
    private Animation backOut;
    private final GestureDetector gestureDetector;

    public EnViewFlipper(Context context) {
        this(context, null);
    }

    public EnViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for GestureDetector to deliver the later fling
                // or tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without a listener the tap is not consumed; with one, the listener's return
                // value decides.
                return listener != null && listener.onItemClick(getCurrentView(), getDisplayedChild());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event was not seen, so such a swipe is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Only a mostly horizontal swipe turns the page: left goes forward, right back.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // Example: a swipe from x 300 to x 100 with a y change of 40 gives dx -200, so it
                // turns forward.
                turn(dx < 0, false);
                return true;
            }
        });
    }

    public void setFlipperListener(FlipperListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the animations that bring in the next page (forward) and the previous one (back).
     */
    public void setInAnimations(Context context, int forwardAnim, int backAnim) {
        forwardIn = AnimationUtils.loadAnimation(context, forwardAnim);
        backIn = AnimationUtils.loadAnimation(context, backAnim);
    }

    /**
     * Loads the animations that take out the current page when going forward and back.
     */
    public void setOutAnimations(Context context, int forwardAnim, int backAnim) {
        forwardOut = AnimationUtils.loadAnimation(context, forwardAnim);
        backOut = AnimationUtils.loadAnimation(context, backAnim);
    }

    /**
     * Turns to the next page every getFlipInterval() ms.
     */
    public void startAutoFlip() {
        startFlipping();
    }

    public boolean isAutoFlipping() {
        return isFlipping();
    }

    /**
     * Called by the ViewFlipper's own auto flip, so the page change is reported as automatic.
     */
    @Override
    public void showNext() {
        // Any other caller of showNext is also reported as automatic.
        turn(true, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the whole gesture stays with this view even when no fling
        // or tap results.
        return true;
    }

    /**
     * Shows the next (forward) or previous page with its animations and reports the new page.
     */
    private void turn(boolean forward, boolean auto) {
        // Set before flipping because the flip uses whatever animations are current when the child
        // changes.
        setInAnimation(forward ? forwardIn : backIn);
        setOutAnimation(forward ? forwardOut : backOut);
        if (forward) {
            // super is needed here; calling showNext on this view would loop back into turn.
            super.showNext();
        } else {
            super.showPrevious();
        }
        if (listener != null) {
            // Reported after the flip, so the index is the newly shown child; it wraps, so going
            // forward from the last of 3 pages gives 0.
            listener.onPageChanged(getDisplayedChild(), auto);
        }
    }
}
