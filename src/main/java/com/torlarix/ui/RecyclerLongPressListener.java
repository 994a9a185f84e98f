/*
 * Gesture callbacks for a RecyclerView that report a long press on a row to an ImageListener.
 */
package com.torlarix.ui;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerHost owner;
    final RecyclerView recyclerView;
    final ImageListener listener;
    RecyclerLongPressListener(RecyclerHost owner, RecyclerView recyclerView, ImageListener listener) {
        super();
        this.owner=owner; this.recyclerView=recyclerView; this.listener=listener;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // child is null when the press lands on empty space, and then no callback is made.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if(child != null && listener != null) listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
    }

    /**
     * Returning true makes the detector report single taps as handled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e){
        return true;
    }
}
