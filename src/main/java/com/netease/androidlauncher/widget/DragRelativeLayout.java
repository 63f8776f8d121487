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

/**
 * Keymap editor surface holding the keymap view group plus tap and swipe-hold widgets placed over
 * it; children are dragged through ViewDragHelper.
 */
public class DragRelativeLayout extends RelativeLayout implements
		WidgetClickListener {
	private Context context;
	private ViewDragHelper dragHelper;
	boolean layoutDone;
	private List keymapViews = new ArrayList(2);
	View keymapGroup;

	private View pressView;
	private View swipeView;
	private int pressX;
	private int pressY;
	private int swipeX;
	private int swipeY;
	private int touchX;
	private int touchY;

	private KeyEventListener keyBackListener;

	public DragRelativeLayout(Context paramContext) {
		this(paramContext, null);
	}

	public DragRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public DragRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);

		context = paramContext;
		// Focusable in touch mode so key events, including back, reach it.
		setFocusable(true);
		setFocusableInTouchMode(true);
		DragHelperCallback callback = new DragHelperCallback(this);
		dragHelper = ViewDragHelper.create(this, 4.0F, callback);
	}

	/**
	 * Returns the first swipe-hold widget tagged exactly "x,y" for these values; untagged widgets
	 * are skipped and null means none.
	 */
	private SwipeHoldWidget findSwipeHoldView(int paramInt1, int paramInt2) {
		for (int i = 0; i < getChildCount(); i++) {
			View localView = getChildAt(i);
			if ((localView instanceof SwipeHoldWidget)) {
				String str = (String) localView.getTag();
				if (str == null) {
					continue;
				}

				if (str.equalsIgnoreCase(paramInt1 + "," + paramInt2))
					return (SwipeHoldWidget) localView;
			}
		}
		return null;
	}

	/**
	 * Centres a swipe-hold widget on (paramInt1, paramInt2) and tags it with (paramInt3,
	 * paramInt4). Width 80, padding 10, centre x 400 gives leftMargin 400 - 40 - 10 = 350.
	 */
	private SwipeHoldWidget addSwipeHoldView(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		int i = context.getResources().getDimensionPixelOffset(
				R.dimen.keymap_swipehold_width);
		int j = context.getResources().getDimensionPixelOffset(
				R.dimen.keymap_swipehold_height);
		int k = context.getResources().getDimensionPixelOffset(
				R.dimen.keymap_edit_swipehold_padding);

		SwipeHoldWidget localSwipeHoldWidget = new SwipeHoldWidget(context, i,
				j, this);
		localSwipeHoldWidget.setPadding(k, k, k, k);
		localSwipeHoldWidget.setTag(paramInt3 + "," + paramInt4);

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				-2, -2);
		localLayoutParams.leftMargin = (paramInt1 - (i >> 1) - k);
		localLayoutParams.topMargin = (paramInt2 - (j >> 1) - k);
		addView(localSwipeHoldWidget, localLayoutParams);

		return localSwipeHoldWidget;
	}

	private void updatePositions() {
		computeViewPosition(pressView);
		computeViewPosition(swipeView);
	}

	/**
	 * Uses getChildUnderBasicView's codes: 0 adds a tap at the press view's centre, 1 a swipe hold
	 * at the swipe view's centre.
	 */
	void handleAction(int actionType) {
		if (actionType == 0) {
			int x = this.pressX + (this.pressView.getWidth() >> 1);
			int y = this.pressY + (this.pressView.getHeight() >> 1);
			addTapView(x, y, new KeymapEntry("", "Tap", "点击", x, y));
		} else if (actionType == 1) {
			// The tag pair comes from the truncated clock, not from j and k.
			int i = (int) System.currentTimeMillis();
			int j = this.swipeX + (this.swipeView.getWidth() >> 1);
			int k = this.swipeY + (this.swipeView.getHeight() >> 1);

			SwipeHoldWidget localSwipeHoldWidget = addSwipeHoldView(j, k, i, i);
			addSwipeHoldActions(localSwipeHoldWidget, j, k);
		}
	}

	private void addTapView(int paramInt1, int paramInt2, KeymapEntry paramKeymapEntry) {
		int i = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_width);
		int j = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_height);
		int k = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_padding);
		SkillWidget localSkillWidget = new SkillWidget(context, paramKeymapEntry,
				i, j, this);
		localSkillWidget.setPadding(k, k, k, k);

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				-2, -2);
		localLayoutParams.leftMargin = (paramInt1 - (i >> 1) - k);
		localLayoutParams.topMargin = (paramInt2 - (j >> 1) - k);
		addView(localSkillWidget, localLayoutParams);
	}

	void refreshPosition(View paramView) {
		if ((paramView instanceof PositionedWidget))
			((PositionedWidget) paramView).savePosition();
	}

	/**
	 * Binds all four WASD directions to one widget at the same centre, but binds nothing if any
	 * key widget already holds W, A, S or D; the widget itself stays added.
	 */
	private void addSwipeHoldActions(SwipeHoldWidget paramSwipeHoldWidget, double paramDouble1, double paramDouble2) {
		for (int i = 0; i < getChildCount(); i++) {
			View localView = getChildAt(i);
			if (!(localView instanceof KeyWidget)) {
				continue;
			}

			KeyWidget localKey = (KeyWidget) localView;
			if (localKey.hasKey("W") || localKey.hasKey("A")
					|| localKey.hasKey("S") || localKey.hasKey("D")) {
				return;
			}
		}

		KeymapEntry localKeyEntry1 = new KeymapEntry("W", "SwipeHold Up",
				paramDouble1, paramDouble2);
		KeymapEntry localKeyEntry2 = new KeymapEntry("A", "SwipeHold Left",
				paramDouble1, paramDouble2);
		KeymapEntry localKeyEntry3 = new KeymapEntry("S", "SwipeHold Down",
				paramDouble1, paramDouble2);
		KeymapEntry localKeyEntry4 = new KeymapEntry("D", "SwipeHold Right",
				paramDouble1, paramDouble2);

		paramSwipeHoldWidget.setBinding(localKeyEntry1);
		paramSwipeHoldWidget.setBinding(localKeyEntry2);
		paramSwipeHoldWidget.setBinding(localKeyEntry3);
		paramSwipeHoldWidget.setBinding(localKeyEntry4);
	}

	/**
	 * Sums offsets up the parent chain until the direct child of keymapGroup, then adds that
	 * child's and keymapGroup's offsets, giving a position in this layout; if the chain ends first
	 * the result is (-1, -1).
	 */
	private void computeViewPosition(View paramView) {
		int x = 0;
		int y = 0;

		View localView = paramView;
		while ((localView != null) && (localView.getParent() != keymapGroup)) {
			x += localView.getLeft();
			y += localView.getTop();
			localView = (View) localView.getParent();
		}

		int xPos;
		int yPos;

		if (localView != null) {
			xPos = localView.getLeft() + keymapGroup.getLeft() + x;
			yPos = y + (localView.getTop() + keymapGroup.getTop());
		} else {
			xPos = -1;
			yPos = -1;
		}

		// Only pressView and swipeView receive the result; other views are ignored.
		if (paramView == pressView) {
			this.pressX = xPos;
			this.pressY = yPos;
			return;
		} else if (paramView == swipeView) {
			this.swipeX = xPos;
			this.swipeY = yPos;
		}
	}

	/**
	 * 0 if the last intercepted touch lies in the press view, 1 if in the swipe view, else -1;
	 * edges count as inside and the press view is checked first.
	 */
	final int getChildUnderBasicView() {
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

	public void addTapAction(KeymapEntry paramrKeymapEntry,
			                 int paramInt1, int paramInt2) {
		// Entry coordinates are percentages of the given size: x 25 with width 1280 gives 320.
		addTapView((int) (paramrKeymapEntry.getX() / 100.0D * paramInt1),
				(int) (paramrKeymapEntry.getY() / 100.0D * paramInt2),
				paramrKeymapEntry);
	}

	public void setKeymapView(KeymapNormalViewGroup paramKeymapViewGroup,
			RelativeLayout.LayoutParams paramLayoutParams) {
		addView(paramKeymapViewGroup, paramLayoutParams);
		keymapGroup = paramKeymapViewGroup;

		pressView = keymapGroup.findViewById(R.id.pressImageView);
		swipeView = keymapGroup.findViewById(R.id.swipeholdImageView);
	}

	@Override
	public void onWidgetClick(KeyWidget keyWidget) {
		removeView(keyWidget);
	}

	@Override
	public void addView(View paramView, ViewGroup.LayoutParams layoutParams) {
		super.addView(paramView, layoutParams);

		if ((paramView instanceof KeymapNormalViewGroup)) {
			// Collects every KeymapNormalViewGroup added here, including the one from
			// setKeymapView.
			keymapViews.add(paramView);
		}
	}

	public void addSwipeHoldAction(KeymapEntry paramrKeymapEntry, int paramInt1, int paramInt2) {
		int i = (int) (paramrKeymapEntry.getX() / 100.0D * paramInt1);
		int j = (int) (paramrKeymapEntry.getY() / 100.0D * paramInt2);
		// Entries at the same pixel point share one widget, so the directions saved for one spot
		// come back together.
		SwipeHoldWidget localSwipeHoldWidget = findSwipeHoldView(i, j);
		if (localSwipeHoldWidget != null) {
			localSwipeHoldWidget.setBinding(paramrKeymapEntry);
		} else {
			localSwipeHoldWidget = addSwipeHoldView(i, j, i, j);
			localSwipeHoldWidget.setBinding(paramrKeymapEntry);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		if (event.getKeyCode() == 4) {
			// the back key is never passed on, only reported to the listener
			if ((event.getAction() == 0) && (keyBackListener != null)) {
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
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		layoutDone = true;
		// Layout puts children back at their layout params, so widgets with a saved position are
		// shifted back there; -1 means none saved.
		for (int index = 0; index < getChildCount(); index++) {
			int xPos;
			int yPos;
			View localView = getChildAt(index);
			if ((localView instanceof PositionedWidget)) {
				xPos = ((PositionedWidget) localView).getXPosition();
				yPos = ((PositionedWidget) localView).getYPosition();
				if ((xPos != -1) && (yPos != -1)) {
					localView.offsetLeftAndRight(xPos - localView.getLeft());
					localView.offsetTopAndBottom(yPos - localView.getTop());
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Always true so the drag helper keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnKeyBackListener(KeyEventListener listener) {
		keyBackListener = listener;
	}
}
