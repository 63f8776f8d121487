package com.netease.androidlauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.netease.androidlauncher.adapter.LocalAppAdapter;
import com.netease.androidlauncher.storage.OrderPreferences;

/**
 * Grid whose items are reordered by long press and drag, with a floating snapshot following the
 * finger.
 */
public class DragGridView extends GridView {
    private int downPosition = -1;
    private ImageView dragImage;
    private WindowManager.LayoutParams dragParams;
    boolean dragging;
    private WindowManager windowManager;

    public DragGridView(Context paramContext) {
        this(paramContext, null);
    }

    public DragGridView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public DragGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }

    /**
     * Runs 200 ms after a press, only if the finger is still down.
     */
    final void startDrag(MotionEvent paramMotionEvent) {
        View dragView = getChildAt(downPosition - getFirstVisiblePosition());
        // Dropping the old cache makes the snapshot show the item as it looks now.
        dragView.destroyDrawingCache();
        dragView.setDrawingCacheEnabled(true);
        Bitmap dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());

        // Top-left anchoring, because x and y are raw screen coordinates.
        dragParams.gravity = 51;
        // Drawn 20% larger: a 100x80 snapshot becomes 120x96, placed at rawX - 60 so it is centred
        // on the finger.
        dragParams.width = ((int) ((double) 1.2F * dragBitmap.getWidth()));
        dragParams.height = ((int) ((double) 1.2F * dragBitmap.getHeight()));
        dragParams.x = ((int) paramMotionEvent.getRawX() - (dragParams.width >> 1));
        dragParams.y = ((int) paramMotionEvent.getRawY() - (dragParams.height >> 1));
        dragParams.flags = 408;
        dragParams.format = -3;
        dragParams.windowAnimations = 0;

        dragImage.setImageBitmap(dragBitmap);
        windowManager.addView(dragImage, dragParams);
        // Tag 1 means the image is added to the window; 0 means it is not.
        dragImage.setTag(Integer.valueOf(1));
    }

    private void removeDragView() {
        // Removes only when added, since the window manager rejects removing a view it does not
        // hold.
        if (1 != ((Integer) dragImage.getTag()).intValue()) {
			return;
		}

		windowManager.removeView(dragImage);
		dragImage.setTag(Integer.valueOf(0));
	}

	private void moveDragView(MotionEvent paramMotionEvent) {
		dragParams.x = ((int) paramMotionEvent.getRawX() - (dragImage
				.getWidth() >> 1));
		dragParams.y = ((int) paramMotionEvent.getRawY() - (dragImage
				.getHeight() >> 1));
		windowManager.updateViewLayout(dragImage, dragParams);
	}

	public void initView() {
		dragImage = new ImageView(getContext());
		dragImage.setTag(Integer.valueOf(0));

		dragParams = new WindowManager.LayoutParams();
		windowManager = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE));
		dragging = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == 0) {
			downPosition = pointToPosition((int) paramMotionEvent.getX(),
					(int) paramMotionEvent.getY());

			if (-1 == downPosition) {
				return super.onTouchEvent(paramMotionEvent);
			}

			removeDragView();
			// Cleared on up, so a long press firing after release does nothing.
			dragging = true;
			new Handler(Looper.getMainLooper()).postDelayed(
					new LongPressRunnable(this, paramMotionEvent), 200L);
		} else if (paramMotionEvent.getAction() == 2) {
			int i;

			if (-1 == downPosition) {
				return super.onTouchEvent(paramMotionEvent);
			}

			// Moves reorder items only once the drag image is shown.
			if (1 != ((Integer) dragImage.getTag()).intValue()) {
				return super.onTouchEvent(paramMotionEvent);
			}
			moveDragView(paramMotionEvent);

			i = pointToPosition((int) paramMotionEvent.getX(),
					(int) paramMotionEvent.getY());
			if (-1 == i || i == downPosition) {
				return super.onTouchEvent(paramMotionEvent);
			}

			((LocalAppAdapter) getAdapter()).moveItem(downPosition, i);
			// Tracks the new slot so the next move compares against it.
			downPosition = i;
		} else if (paramMotionEvent.getAction() == 1 || paramMotionEvent.getAction() == 3) {
			// A cancelled drag ends as a release does.
			dragging = false;
			// The order is saved only if a drag actually started.
			if (1 != ((Integer) dragImage.getTag()).intValue()) {
				return super.onTouchEvent(paramMotionEvent);
			}

			(OrderPreferences.getInstance(getContext()))
					.saveOrder(((LocalAppAdapter) getAdapter()).getItems());
			removeDragView();
			((LocalAppAdapter) getAdapter()).clearSelection();
		}
		return super.onTouchEvent(paramMotionEvent);
	}
}
