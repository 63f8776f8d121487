/*
 * Keeps dragged children of a DragRelativeLayout inside its bounds through ViewDragHelper. The
 * clamp methods hold a child within the padded area. Release stores the child's new position and
 * sets layoutDone. tryCaptureView reads that flag, so touching keymapGroup while it is over
 * another child runs handleAction once per release instead of starting a drag.
 */
package com.netease.androidlauncher.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragHelperCallback extends ViewDragHelper.Callback {
  final DragRelativeLayout layout;

  DragHelperCallback(DragRelativeLayout layout) {
    this.layout = layout;
  }

  @Override
  public int clampViewPositionHorizontal(View child, int left, int dx) {
    final int leftBound = layout.getPaddingLeft();
    // The right limit reuses the left padding. For example, width 1080, padding 20 and child width
    // 100 give a range of 20..960, so a left of 1000 clamps to 960.
    final int rightBound = layout.getWidth() - leftBound - child.getWidth();
    return Math.min(Math.max(left, leftBound), rightBound);
  }

  @Override
  public int clampViewPositionVertical(View child, int top, int dy) {
    final int topBound = layout.getPaddingTop();
    final int bottomBound = layout.getHeight() - topBound - child.getHeight();
    return Math.min(Math.max(top, topBound), bottomBound);
  }

  @Override
  public int getViewHorizontalDragRange(View child) {
    return layout.getMeasuredWidth() - child.getMeasuredWidth();
  }

  @Override
  public int getViewVerticalDragRange(View child) {
    return layout.getMeasuredHeight() - child.getMeasuredHeight();
  }

  @Override
  public void onViewReleased(View releasedChild, float xvel, float yvel) {
    layout.refreshPosition(releasedChild);
    layout.layoutDone = true;
  }

  @Override
  public boolean tryCaptureView(View child, int pointerId) {
    boolean result = true;
    if (child == layout.keymapGroup) {
      int childIndex = layout.getChildUnderBasicView();
      // A result of -1 means no child lies under keymapGroup, so keymapGroup is captured and
      // dragged as usual.
      if (childIndex != -1) {
        result = false;
        // The flag is cleared here and set again in onViewReleased, so handleAction fires once per
        // release.
        if (layout.layoutDone) {
          layout.handleAction(childIndex);
          layout.layoutDone = false;
        }
      }
    }
    return result;
  }
}
