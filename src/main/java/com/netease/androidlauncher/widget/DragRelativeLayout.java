/*
 * Keymap editing surface. It holds one KeymapNormalViewGroup with a press template and a
 * swipe-hold template, and the tap and swipe-hold widgets placed over it. A ViewDragHelper, fed by
 * the touch methods, moves the views. onInterceptTouchEvent stores each touch point, so
 * getChildUnderBasicView can tell which template lies under the finger and handleAction can add a
 * widget at that template's centre. Saved entries come in through addTapAction and
 * addSwipeHoldAction as percentages of a given size. Any child that is a PositionedWidget keeps a
 * saved position, and onLayout puts it back there after each layout pass.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.release.R;

import java.util.ArrayList;
import java.util.List;

public class DragRelativeLayout extends RelativeLayout implements
		WidgetClickListener {
	private Context context;
	private ViewDragHelper dragHelper;
	boolean layoutDone;
	/**
	 * KeymapNormalViewGroup children, recorded by the two-argument addView.
	 */
	private List keymapViews = new ArrayList(2);
	/**
	 * Set by setKeymapView; template positions are measured in the coordinates of its parent, this
	 * layout.
	 */
	View keymapGroup;

	/**
	 * The two templates inside keymapGroup; pressX to swipeY hold their top-left corners in this
	 * layout's coordinates, refreshed by updatePositions.
	 */
	private View pressView;
	private View swipeView;
	private int pressX;
	private int pressY;
	private int swipeX;
	private int swipeY;
	/**
	 * Last touch point seen by onInterceptTouchEvent, in this layout's coordinates.
	 */
	private int touchX;
	private int touchY;

	private KeyEventListener keyBackListener;

	public DragRelativeLayout(Context context) {
		this(context, null);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		// Focusable in touch mode, so key events, including back, reach dispatchKeyEvent.
		setFocusable(true);
		setFocusableInTouchMode(true);
		DragHelperCallback callback = new DragHelperCallback(this);
		// A sensitivity of 4 scales the helper's touch slop down, so a drag is recognised after a
		// shorter move.
		dragHelper = ViewDragHelper.create(this, 4.0F, callback);
	}

	private SwipeHoldWidget findSwipeHoldView(int x, int y) {
		// Returns the first child tagged "x,y" for the point, e.g. tag "400,300" for x 400 and y
		// 300; untagged children are skipped, and null means no match.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SwipeHoldWidget) {
				String tag = (String) child.getTag();
				if (tag == null) {
					continue;
				}

				if (tag.equalsIgnoreCase(x + "," + y))
					return (SwipeHoldWidget) child;
			}
		}
		return null;
	}

	/**
	 * Centres a swipe-hold widget on (centerX, centerY) and tags it with (tagX, tagY). Width 80,
	 * padding 10, centre x 400 gives leftMargin 400 - 40 - 10 = 350.
	 */
	private SwipeHoldWidget addSwipeHoldView(int centerX, int centerY,
			int tagX, int tagY) {
		int width = context.getResources().getDimensionPixelOffset(
				R.dimen.keymap_swipehold_width);
		int height = context.getResources().getDimensionPixelOffset(
				R.dimen.keymap_swipehold_height);
		int padding = context.getResources().getDimensionPixelOffset(
				R.dimen.keymap_edit_swipehold_padding);

		SwipeHoldWidget widget = new SwipeHoldWidget(context, width,
				height, this);
		widget.setPadding(padding, padding, padding, padding);
		// This tag is what findSwipeHoldView matches, so later entries at the same point reuse
		// this widget.
		widget.setTag(tagX + "," + tagY);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (centerX - (width >> 1) - padding);
		layoutParams.topMargin = (centerY - (height >> 1) - padding);
		addView(widget, layoutParams);

		return widget;
	}

	private void updatePositions() {
		// Both templates are measured again, since the keymap group may have been dragged since
		// the last check.
		computeViewPosition(pressView);
		computeViewPosition(swipeView);
	}

	void handleAction(int actionType) {
		// Type 0 adds a tap widget at the centre of the press template and type 1 a swipe-hold
		// widget at the centre of the swipe template; any other value adds nothing. With pressX
		// 100 and width 60, the tap goes to x 130.
		if (actionType == 0) {
			int x = this.pressX + (this.pressView.getWidth() >> 1);
			int y = this.pressY + (this.pressView.getHeight() >> 1);
			addTapView(x, y, new KeymapEntry("", "Tap", "点击", x, y));
		} else if (actionType == 1) {
			// The tag pair comes from the truncated clock, not from x and y.
			int tag = (int) System.currentTimeMillis();
			int x = this.swipeX + (this.swipeView.getWidth() >> 1);
			int y = this.swipeY + (this.swipeView.getHeight() >> 1);

			SwipeHoldWidget widget = addSwipeHoldView(x, y, tag, tag);
			addSwipeHoldActions(widget, x, y);
		}
	}

	private void addTapView(int x, int y, KeymapEntry entry) {
		int width = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_width);
		int height = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_height);
		int padding = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_padding);
		SkillWidget widget = new SkillWidget(context, entry,
				width, height, this);
		widget.setPadding(padding, padding, padding, padding);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred the same way as the swipe-hold widget: x 130, width 60 and padding 5 give
		// leftMargin 130 - 30 - 5 = 95.
		layoutParams.leftMargin = (x - (width >> 1) - padding);
		layoutParams.topMargin = (y - (height >> 1) - padding);
		addView(widget, layoutParams);
	}

	void refreshPosition(View view) {
		// Stores the view's current left and top so that onLayout restores them; views that are
		// not PositionedWidget are ignored.
		if (view instanceof PositionedWidget)
			((PositionedWidget) view).savePosition();
	}

	private void addSwipeHoldActions(SwipeHoldWidget widget, double x, double y) {
		// If any KeyWidget child already has W, A, S or D, the new widget gets none of the four
		// bindings.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof KeyWidget)) {
				continue;
			}

			KeyWidget keyWidget = (KeyWidget) child;
			if (keyWidget.hasKey("W") || keyWidget.hasKey("A")
					|| keyWidget.hasKey("S") || keyWidget.hasKey("D")) {
				return;
			}
		}

		// All four bindings share the widget's centre point.
		widget.setBinding(new KeymapEntry("W", "SwipeHold Up", x, y));
		widget.setBinding(new KeymapEntry("A", "SwipeHold Left", x, y));
		widget.setBinding(new KeymapEntry("S", "SwipeHold Down", x, y));
		widget.setBinding(new KeymapEntry("D", "SwipeHold Right", x, y));
	}

	private void computeViewPosition(View view) {
		// Walks up from the view, adding each left and top offset, until it reaches the ancestor
		// directly inside keymapGroup; that ancestor's offsets and keymapGroup's are then added. A
		// view at left 10, in a row at left 20, in a group at left 300 ends at x 330.
		int x = 0;
		int y = 0;

		View current = view;
		while ((current != null) && (current.getParent() != keymapGroup)) {
			x += current.getLeft();
			y += current.getTop();
			current = (View) current.getParent();
		}

		int xPos;
		int yPos;

		if (current != null) {
			xPos = current.getLeft() + keymapGroup.getLeft() + x;
			yPos = y + (current.getTop() + keymapGroup.getTop());
		} else {
			// -1, -1 when the chain of parents ends without reaching keymapGroup.
			xPos = -1;
			yPos = -1;
		}

		// Results for any view other than the two templates are discarded.
		if (view == pressView) {
			this.pressX = xPos;
			this.pressY = yPos;
			return;
		} else if (view == swipeView) {
			this.swipeX = xPos;
			this.swipeY = yPos;
		}
	}

	final int getChildUnderBasicView() {
		// Bounds are inclusive and the press template is tested first, so a point on both gives 0;
		// -1 means neither.
		updatePositions();

		if ((pressX <= touchX)
				&& (touchX <= (pressX + this.pressView.getWidth()))
				&& (pressY <= touchY)
				&& (touchY <= (pressY + this.pressView.getHeight())))
			return 0;

		if ((swipeX <= touchX)
				&& (touchX <= (swipeX + this.swipeView.getWidth()))
				&& (swipeY <= touchY)
				&& (touchY <= (swipeY + this.swipeView.getHeight())))
			return 1;

		return -1;
	}

	public void addTapAction(KeymapEntry entry,
			                 int width, int height) {
		// Entry coordinates are percentages: x 25 on a width of 1280 gives pixel 320.
		addTapView((int) (entry.getX() / 100.0D * width),
				(int) (entry.getY() / 100.0D * height),
				entry);
	}

	public void setKeymapView(KeymapNormalViewGroup keymapView,
			RelativeLayout.LayoutParams layoutParams) {
		// Goes through the overridden addView, so it is recorded in keymapViews. This must run
		// before handleAction or getChildUnderBasicView, which use the templates found here.
		addView(keymapView, layoutParams);
		keymapGroup = keymapView;

		pressView = keymapGroup.findViewById(R.id.pressImageView);
		swipeView = keymapGroup.findViewById(R.id.swipeholdImageView);
	}

	@Override
	public void onWidgetClick(KeyWidget keyWidget) {
		// A clicked widget is deleted from the layout.
		removeView(keyWidget);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams layoutParams) {
		// Only this overload records keymap groups; addView(child) alone reaches ViewGroup through
		// another overload and is not recorded.
		super.addView(child, layoutParams);

		if (child instanceof KeymapNormalViewGroup) {
			keymapViews.add(child);
		}
	}

	public void addSwipeHoldAction(KeymapEntry entry, int width, int height) {
		int x = (int) (entry.getX() / 100.0D * width);
		int y = (int) (entry.getY() / 100.0D * height);
		// Entries that map to the same pixel point share one widget, each adding its binding to
		// it; a new widget is tagged with that point for later lookups.
		SwipeHoldWidget widget = findSwipeHoldView(x, y);
		if (widget != null) {
			widget.setBinding(entry);
		} else {
			widget = addSwipeHoldView(x, y, x, y);
			widget.setBinding(entry);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// the back key is never passed on, only reported to the listener
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyBackListener != null)) {
				// Only the down action is reported, so each back press calls the listener once.
				keyBackListener.onKeyEvent(event);
			}
			handled = false;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Coordinates in this layout, as getChildUnderBasicView compares them.
		touchX = ((int) event.getX());
		touchY = ((int) event.getY());
		// Whether to intercept, and so take the gesture away from the children, is left to the
		// drag helper.
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Set once the first layout pass has run.
		layoutDone = true;
		for (int index = 0; index < getChildCount(); index++) {
			int xPos;
			int yPos;
			View child = getChildAt(index);
			if (child instanceof PositionedWidget) {
				xPos = ((PositionedWidget) child).getXPosition();
				yPos = ((PositionedWidget) child).getYPosition();
				// -1, -1 means no saved position, so the child stays where layout put it;
				// otherwise it is shifted back: a saved left of 200 against a laid-out left of 150
				// moves it by 50.
				if ((xPos != -1) && (yPos != -1)) {
					child.offsetLeftAndRight(xPos - child.getLeft());
					child.offsetTopAndBottom(yPos - child.getTop());
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here, so the helper sees every move
		// and the release.
		return true;
	}

	public void setOnKeyBackListener(KeyEventListener listener) {
		// Passing null stops back-key reports.
		keyBackListener = listener;
	}
}
