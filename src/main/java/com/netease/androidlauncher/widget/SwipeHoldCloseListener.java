/*
 * Forwards a close-button click to the widget's listener, passing the button's parent, which is
 * the SwipeHoldWidget itself. The click is ignored when no listener is set.
 */
package com.netease.androidlauncher.widget;

import android.view.View;

class SwipeHoldCloseListener implements View.OnClickListener {
    final SwipeHoldWidget widget;

    SwipeHoldCloseListener(SwipeHoldWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (widget.listener != null) {
            widget.listener.onWidgetClick((KeyWidget) widget.closeButton.getParent());
        }
    }
}
