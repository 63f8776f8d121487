/*
 * Grid of app icons that the user reorders by pressing and dragging. A touch-down on an item arms
 * a LongPressRunnable delayed by 200 ms. If no release arrives in that time, a scaled snapshot of
 * the item is shown in its own window and follows the finger. While the snapshot is shown, each
 * move onto another item moves the held item there in the LocalAppAdapter. The release saves the
 * new order to OrderPreferences and removes the snapshot. The dragImage tag is 1 while the
 * snapshot window is attached and 0 otherwise, and every touch branch checks it.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.netease.androidlauncher.adapter.LocalAppAdapter;
import com.netease.androidlauncher.storage.OrderPreferences;

public class DragGridView extends GridView {
    /**
     * Adapter position of the held item, or -1 when the touch began on no item, which is what
     * pointToPosition returns there.
     */
    private int downPosition = -1;
    private ImageView dragImage;
    private WindowManager.LayoutParams dragParams;
    /**
     * Set on touch-down and cleared on release or cancel; LongPressRunnable starts a drag only
     * while this is still true.
     */
    boolean dragging;
    private WindowManager windowManager;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    final void startDrag(MotionEvent event) {
        // Child views exist only for visible items, so the first visible position is subtracted:
        // position 7 with 4 first visible gives child 3.
        View dragView = getChildAt(downPosition - getFirstVisiblePosition());
        // Dropping the old cache before enabling it makes the snapshot show the item as it looks
        // now.
        dragView.destroyDrawingCache();
        dragView.setDrawingCacheEnabled(true);
        Bitmap dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());

        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The snapshot window is 1.2 times the item's size: a 100 by 80 bitmap becomes 120 by 96.
        dragParams.width = ((int) ((double) 1.2F * dragBitmap.getWidth()));
        dragParams.height = ((int) ((double) 1.2F * dragBitmap.getHeight()));
        // With top-left gravity, raw screen coordinates minus half the size centre the window on
        // the finger: rawX 300 and width 120 give x 240.
        dragParams.x = ((int) event.getRawX() - (dragParams.width >> 1));
        dragParams.y = ((int) event.getRawY() - (dragParams.height >> 1));
        // The window is not touchable, so it never takes the touch stream from this grid while it
        // follows the finger.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        dragImage.setImageBitmap(dragBitmap);
        windowManager.addView(dragImage, dragParams);
        // Tag 1 records that the overlay is attached; removeDragView and the move and release
        // branches test it.
        dragImage.setTag(1);
    }

    private void removeDragView() {
        // The window manager throws when asked to remove a view it does not hold, so the tag
        // guards the call.
        if ((Integer) dragImage.getTag() != 1) {
			return;
		}

		windowManager.removeView(dragImage);
		dragImage.setTag(0);
	}

	private void moveDragView(MotionEvent event) {
		// Uses the overlay's laid-out size rather than dragParams to keep it centred under the
		// finger.
		dragParams.x = ((int) event.getRawX() - (dragImage
				.getWidth() >> 1));
		dragParams.y = ((int) event.getRawY() - (dragImage
				.getHeight() >> 1));
		windowManager.updateViewLayout(dragImage, dragParams);
	}

	public void initView() {
		dragImage = new ImageView(getContext());
		dragImage.setTag(0);

		dragParams = new WindowManager.LayoutParams();
		windowManager = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE));
		dragging = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPosition = pointToPosition((int) event.getX(),
					(int) event.getY());

			if (-1 == downPosition) {
				return super.onTouchEvent(event);
			}

			// Clears any overlay left from an earlier gesture before a new one is armed.
			removeDragView();
			dragging = true;
			// A release within 200 ms clears dragging first, so a plain tap never starts a drag.
			new Handler(Looper.getMainLooper()).postDelayed(
					new LongPressRunnable(this, event), 200L);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int position;

			if (-1 == downPosition) {
				return super.onTouchEvent(event);
			}

			// Moves made before the overlay appears are left to GridView.
			if ((Integer) dragImage.getTag() != 1) {
				return super.onTouchEvent(event);
			}
			moveDragView(event);

			position = pointToPosition((int) event.getX(),
					(int) event.getY());
			if (-1 == position || position == downPosition) {
				return super.onTouchEvent(event);
			}

			((LocalAppAdapter) getAdapter()).moveItem(downPosition, position);
			// The held item is tracked to its new slot, so the next move is compared with where it
			// now is: a move from 2 to 5 leaves downPosition at 5.
			downPosition = position;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled drag ends as a release does.
			dragging = false;
			if ((Integer) dragImage.getTag() != 1) {
				return super.onTouchEvent(event);
			}

			// The order is saved only when a drag actually showed the overlay.
			OrderPreferences.getInstance(getContext())
					.saveOrder(((LocalAppAdapter) getAdapter()).getItems());
			removeDragView();
			((LocalAppAdapter) getAdapter()).clearSelection();
		}
		// Every branch ends in the superclass, so GridView's own scrolling and clicks keep
		// working.
		return super.onTouchEvent(event);
	}
}
