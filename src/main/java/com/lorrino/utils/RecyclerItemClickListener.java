/*
 * Added to a RecyclerView as an item touch listener, it sees touches before the rows do. It feeds
 * them to a GestureDetector and, when the detector reports a finished single tap, finds the row
 * under the finger and calls the listener. The package-private constructor lets a subclass supply
 * its own detector, which is how RecyclerItemMultiClickListener adds long presses.
 */
package com.lorrino.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView row with its adapter position. The touch is not
 * consumed, so buttons inside the row keep working.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        // onSingleTapUp returning true is what makes onTouchEvent return true on the up of a tap;
        // scrolls and long holds return false and fire nothing.
        this(listener, new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        }));
    }

    RecyclerItemClickListener(OnItemClickListener listener, GestureDetector gestureDetector) {
        mListener = listener;
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit order, events that fall outside every row never reach the
        // detector.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            // NO_POSITION occurs while the adapter is being updated and the row has no settled
            // position; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
            }
        }
        // Since nothing is intercepted, the RecyclerView never calls onTouchEvent below, which is
        // why it can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
