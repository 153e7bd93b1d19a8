/*
 * Reuses the parent's tap handling and adds long presses by passing a GestureDetector whose
 * onLongPress looks up the row itself, since that callback gets only the event and not the
 * RecyclerView. The listener must implement both callbacks; taps still arrive through the parent's
 * onInterceptTouchEvent.
 */
package com.lorrino.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps and long presses on RecyclerView rows with their adapter positions. The
 * touch is not consumed, so clickable views inside the rows keep working.
 */
public class RecyclerItemMultiClickListener extends RecyclerItemClickListener {
    /**
     * Extending the parent's interface lets the same listener object be handed to super for taps.
     */
    public interface OnItemClickListener extends RecyclerItemClickListener.OnItemClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * recyclerView must be the list this listener is added to, because long-press coordinates are
     * resolved against it.
     */
    public RecyclerItemMultiClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        super(listener, new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onLongPress fires while the finger is still down, after the detector's
                // long-press timeout; the detector then reports no single tap for that gesture.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    int position = recyclerView.getChildAdapterPosition(childView);
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(childView, position);
                    }
                }
            }
        }));
    }
}
