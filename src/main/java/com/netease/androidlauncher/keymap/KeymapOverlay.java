/*
 * Shows a read-only keymap over other apps in a system window flagged not touchable and not
 * focusable, so input passes to the app below. toggle hides the overlay when its Integer tag is 1.
 * Otherwise it loads the package's keymap, converts each entry's percentage position to pixels,
 * and adds a SkillView for a Tap or a shared SwipeHoldLayout for each SwipeHold direction. A null
 * path or a null load result shows a short toast instead. The layout is inflated once and emptied
 * on each hide.
 */
package com.netease.androidlauncher.keymap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.keymap2.KeymapReader;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.util.FilePathUtils;
import com.netease.androidlauncher.widget.SkillView;
import com.netease.androidlauncher.widget.SwipeHoldLayout;

public class KeymapOverlay {
    /**
     * getInstance sets this, and the holder class reads it when it first builds the singleton.
     */
    static Context appContext;

    private final WindowManager windowManager;
    private final RelativeLayout overlayLayout;
    private final WindowManager.LayoutParams layoutParams;
    private Context context;

    /**
     * Measured on each showKeymap, before any entries are placed.
     */
    private static int screenWidth;
    private static int screenHeight;

    KeymapOverlay(final Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and keys reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        overlayLayout = (RelativeLayout) inflate(context, R.layout.window_keymap_refresh);
        // Tag holds 1 while the overlay is attached to the window, 0 otherwise.
        overlayLayout.setTag(0);
    }

    private View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Only the first call's context builds the overlay; later calls just overwrite appContext.
     */
    public static KeymapOverlay getInstance(final Context context) {
        appContext = context.getApplicationContext();
        return KeymapOverlayHolder.instance;
    }

    /**
     * Scans the overlay's children in order for a SwipeHoldLayout whose tag equals "x,y" ignoring
     * case, and returns null when none matches.
     */
    private SwipeHoldLayout findSwipeView(int x, int y) {
        int size = overlayLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = overlayLayout.getChildAt(i);
            if (view instanceof SwipeHoldLayout) {
                String tag = (String) view.getTag();
                if (tag != null && tag.equalsIgnoreCase(x + "," + y)) {
                    return (SwipeHoldLayout) view;
                }
            }
        }
        return null;
    }

	/**
	 * Labels are matched ignoring case; any other label places nothing.
	 */
	private void dispatchAction(KeymapEntry value) {
		String label = value.getLabel();
		if ("Tap".equalsIgnoreCase(label)) {
			addTapView(value);
		} else if ("SwipeHold Up".equalsIgnoreCase(label)
				|| "SwipeHold Down".equalsIgnoreCase(label)
				|| "SwipeHold Left".equalsIgnoreCase(label)
				|| "SwipeHold Right".equalsIgnoreCase(label)) {
			addSwipeView(value);
		}
	}

    private void addTapView(KeymapEntry value) {
        // x and y are percentages of the screen: x of 25 on a 1920-pixel-wide screen gives posX
        // 0.25 * 1920 = 480, and the cast drops any fraction.
        int posX = (int) (value.getX() * 1.0 / 100 * screenWidth);
        int posY = (int) (value.getY() * 1.0 / 100 * screenHeight);
        int w = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_width);
        int h = context.getResources().getDimensionPixelOffset(R.dimen.keymap_tap_height);

        SkillView skillView = new SkillView(context, value);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
        // The margins centre the view on the point: with w of 80 and posX of 480, leftMargin is
        // 480 - 40 = 440.
        p.leftMargin = posX - (w >> 1);
        p.topMargin = posY - (h >> 1);
        overlayLayout.addView(skillView, p);
    }

    private void showKeymap(String keymapPath) {
        ArrayMap<String, KeymapEntry> data = KeymapReader.loadKeymap(keymapPath);
        if (data != null) {
            // Measured only when data exists and before dispatch, because the add helpers read the
            // static size.
            measureScreen();
            final int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                dispatchAction(data.valueAt(i));
            }
            // The tag is set before addView, so the next toggle hides the overlay.
            overlayLayout.setTag(1);
            windowManager.addView(overlayLayout, layoutParams);
        } else {
            // With null data nothing is attached and the tag stays 0.
            Toast.makeText(context, context.getString(R.string.keymap_empty), Toast.LENGTH_SHORT).show();
        }
    }

    private void measureScreen() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    private void addSwipeView(KeymapEntry value) {
        int posX = (int) (value.getX() * 1.0 / 100 * screenWidth);
        int posY = (int) (value.getY() * 1.0 / 100 * screenHeight);
        // Up, Down, Left and Right entries at the same pixel point share one view, found by its
        // "x,y" tag, and each entry is passed to setBinding on it.
        SwipeHoldLayout swipeView = findSwipeView(posX, posY);
        if (swipeView == null) {
            int w = context.getResources().getDimensionPixelOffset(R.dimen.keymap_swipehold_width);
            int h = context.getResources().getDimensionPixelOffset(R.dimen.keymap_swipehold_height);

            swipeView = new SwipeHoldLayout(context);
            swipeView.setTag(posX + "," + posY);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
            p.leftMargin = posX - (w >> 1);
            p.topMargin = posY - (h >> 1);
            overlayLayout.addView(swipeView, p);
        }
        swipeView.setBinding(value);
    }

    private void hideKeymap() {
        windowManager.removeView(overlayLayout);
        // The children are dropped so the next show rebuilds them from the file and findSwipeView
        // starts empty.
        overlayLayout.removeAllViews();
        overlayLayout.setTag(0);
    }

    public void dismiss() {
        // Does nothing unless the tag says the overlay is attached.
        if ((Integer) overlayLayout.getTag() == 1) {
            hideKeymap();
        }
    }

    public void toggle(final String packageName) {
        if (((Integer) overlayLayout.getTag()) == 1) {
            hideKeymap();
        } else {
            String keymapPath = FilePathUtils.getKeymapPath(packageName);
            // A null path means no keymap for this package: the user gets a short toast and
            // nothing is shown.
            if (keymapPath == null) {
                Toast.makeText(context, context.getString(R.string.keymap_empty), Toast.LENGTH_SHORT).show();
            } else {
                showKeymap(keymapPath);
            }
        }
    }
}
