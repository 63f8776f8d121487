/*
 * Delayed long-press step of DragGridView: when it runs, a drag starts from the saved touch-down
 * event, but only if no release or cancel has cleared dragging.
 */
package com.netease.androidlauncher.widget;

import android.view.MotionEvent;

class LongPressRunnable implements Runnable {
    final DragGridView gridView;
    final MotionEvent event;

    LongPressRunnable(DragGridView gridView, MotionEvent event) {
        this.gridView = gridView;
        this.event = event;
    }

    @Override
    public void run() {
        if (this.gridView.dragging) {
            this.gridView.startDrag(event);
        }
    }
}
