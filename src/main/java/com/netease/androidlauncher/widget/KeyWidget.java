/*
 * Base for key editor views. Subclasses report their bindings through collectKeys and hasKey,
 * while this class keeps the click listener and a remembered top-left position.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public abstract class KeyWidget extends FrameLayout implements PositionedWidget {
    protected WidgetClickListener listener;

    protected int xPosition;
    protected int yPosition;

    public KeyWidget(Context context, AttributeSet attrs, int defStyleAttr, final WidgetClickListener listener) {
        super(context, attrs, defStyleAttr);
        resetPosition();
        this.listener = listener;
    }

    public abstract void collectKeys(List keys);

    public abstract boolean hasKey(String key);

    @Override
    public void savePosition() {
        xPosition = getLeft();
        yPosition = getTop();
    }

    public void resetPosition() {
        // A value of -1 in both coordinates marks that no position has been saved; the constructor
        // starts from this state.
        xPosition = -1;
        yPosition = -1;
    }

    @Override
    public int getXPosition() {
        return xPosition;
    }

    @Override
    public int getYPosition() {
        return yPosition;
    }
}
