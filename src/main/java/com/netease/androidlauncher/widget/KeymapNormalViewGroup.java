/*
 * Linear layout that remembers its left and top, taken by savePosition, so a parent can put it
 * back after layout. The pair -1, -1, set at construction and by resetPosition, means nothing is
 * saved.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeymapNormalViewGroup extends LinearLayout implements
		PositionedWidget {
	protected int viewLeft;
	protected int viewTop;

	public KeymapNormalViewGroup(Context context) {
		this(context, null);
	}

	public KeymapNormalViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeymapNormalViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		resetPosition();
	}

	@Override
	public void savePosition() {
		viewLeft = getLeft();
		viewTop = getTop();
	}

	public void resetPosition() {
		// DragRelativeLayout.onLayout skips views that report -1, -1.
		viewLeft = -1;
		viewTop = -1;
	}

	@Override
	public int getXPosition() {
		return viewLeft;
	}

	@Override
	public int getYPosition() {
		return viewTop;
	}
}
