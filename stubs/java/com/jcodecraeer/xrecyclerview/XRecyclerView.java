/*
 * Lacks the real library's pull-to-refresh header and load-more footer.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the XRecyclerView library, which no registry serves: a plain RecyclerView with
 * the one member the app calls.
 */
public class XRecyclerView extends RecyclerView {
    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stand-in has no load-more footer, so there is nothing to switch.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
    }
}
