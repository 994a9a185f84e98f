package com.torlarix.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a RecyclerView's children into ImageListener calls: a tap reports
 * onItemClick here, and a long press reports onItemLongClick from RecyclerLongPressListener.
 */
public class RecyclerHost implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ImageListener listener;

    public RecyclerHost(Context context, RecyclerView recyclerView, ImageListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context,
                new RecyclerLongPressListener(this, recyclerView, listener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Every event goes through the detector, so it can time a long press; it answers true
        // only for a single tap, which is reported when it lands on a child.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null && listener != null) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Never intercepts, so scrolling and the children's own touches go on as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
