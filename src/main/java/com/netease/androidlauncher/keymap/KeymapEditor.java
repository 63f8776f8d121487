/*
 * Shows a full-screen, touchable system window for editing the key bindings of one package. toggle
 * either closes it, or loads that package's keymap file, places a Tap or SwipeHold widget per
 * entry on the draggable root, then adds the centred basic group and the save/cancel button group.
 * The Save and Cancel listeners and the back key route back into saveKeymap and closeEditor. The
 * root's Integer tag records whether the window is attached. Views are inflated once in the
 * constructor and reused, so every close must clear the root's children.
 */
package com.netease.androidlauncher.keymap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.keymap2.KeymapReader;
import com.netease.androidlauncher.keymap2.KeymapWriter;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.util.FilePathUtils;
import com.netease.androidlauncher.widget.DragRelativeLayout;
import com.netease.androidlauncher.widget.KeyWidget;
import com.netease.androidlauncher.widget.KeymapNormalViewGroup;

import java.util.ArrayList;

public class KeymapEditor {
    /**
     * getInstance sets this before the holder class first builds the singleton, which reads it.
     */
    static Context appContext;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private DragRelativeLayout root;
    private KeymapNormalViewGroup basicGroup;
    private KeymapNormalViewGroup buttonGroup;
    private Context context;
    private String currentPackage;

    /**
     * Shared by all instances and refreshed by measureScreen on each show; passed to the placed
     * widgets and to the keymap writer.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * closeEditor compares this ignoring case to decide on the extra show-and-remove step.
     */
    private static String defaultKeymapName = "com.netease.my";

    KeymapEditor(final Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // Unlike the overlay there is no NOT_TOUCHABLE or NOT_FOCUSABLE flag, so this window takes
        // touches and key events such as back.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // Built once here and reused on every show; showEditor re-adds the two groups to the root.
        createRoot(context);
        createBasicGroup(context);
        createButtonGroup(context);
    }

    private View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Only the first call decides the context used to build the instance; later calls just update
     * appContext.
     */
    public static KeymapEditor getInstance(Context context) {
        appContext = context.getApplicationContext();
        return KeymapEditorHolder.instance;
    }

    /**
     * Labels are matched ignoring case; any label other than Tap or the four SwipeHold directions
     * adds nothing.
     */
    private void dispatchAction(KeymapEntry keymapEntry) {
        String label = keymapEntry.getLabel();
        if ("Tap".equalsIgnoreCase(label)) {
            placeTap(keymapEntry);
        } else if ("SwipeHold Up".equalsIgnoreCase(label)
                || "SwipeHold Down".equalsIgnoreCase(label)
                || "SwipeHold Left".equalsIgnoreCase(label)
                || "SwipeHold Right".equalsIgnoreCase(label)) {
            placeSwipe(keymapEntry);
        }
    }

	private void createRoot(Context context) {
		root = (DragRelativeLayout) inflate(context,
				R.layout.window_keymap_set);
		root.setOnKeyBackListener(new KeymapEditorBackListener(this));
		// Tag holds 1 while the editor is attached to the window, 0 otherwise.
		root.setTag(0);
	}

	private void placeTap(KeymapEntry keymapEntry) {
		root.addTapAction(keymapEntry, screenWidth, screenHeight);
	}

    private void showEditor(String keymapPath) {
        // Measure first, because placeTap, placeSwipe and both group helpers read the static
        // screen size.
        measureScreen();
        // A null path, which closeEditor passes, shows only the two groups with no bindings.
        if (keymapPath != null) {
            ArrayMap<String, KeymapEntry> data = KeymapReader.loadKeymap(keymapPath);
            if (data != null) {
                final int dataSize = data.size();
                for (int i = 0; i < dataSize; i++) {
                    dispatchAction(data.valueAt(i));
                }
            }
        }
        addBasicButtons();
        addButtonGroup();
        // The tag is set before addView, so toggle and dismiss see the editor as shown.
        root.setTag(1);
        windowManager.addView(root, layoutParams);
    }

    private void measureScreen() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    private void createBasicGroup(Context context) {
        basicGroup = (KeymapNormalViewGroup) inflate(context, R.layout.item_keymap_basic);
    }

    private void placeSwipe(KeymapEntry keymapEntry) {
        root.addSwipeHoldAction(keymapEntry, screenWidth, screenHeight);
    }

    private void addBasicButtons() {
        int w = context.getResources().getDimensionPixelOffset(R.dimen.keymap_basic_width);
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.keymap_basic_button_top_margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the group horizontally: on a 1920-pixel screen with w of 400, leftMargin is
        // (1920 - 400) / 2 = 760.
        params.leftMargin = (screenWidth - w) >> 1;
        params.topMargin = topMargin;
        basicGroup.resetPosition();
        root.setKeymapView(basicGroup, params);
    }

    private void createButtonGroup(Context context) {
        buttonGroup = (KeymapNormalViewGroup) inflate(context, R.layout.item_keymap_button);

        View ok = buttonGroup.findViewById(R.id.saveTextView);
        View cancel = buttonGroup.findViewById(R.id.cancelTextView);

        ok.setOnClickListener(new SaveClickListener(this));
        cancel.setOnClickListener(new CancelClickListener(this));
    }

    private void addButtonGroup() {
        int w = context.getResources().getDimensionPixelOffset(R.dimen.keymap_basic_width);
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.keymap_basic_button_top_margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left edge sits half the basic width in from the right: for 1920 and w of 400 this is
        // 1920 - 200 = 1720.
        params.leftMargin = screenWidth - (w >> 1);
        params.topMargin = topMargin;
        buttonGroup.resetPosition();
        root.addView(buttonGroup, params);
    }

    final void closeEditor() {
        removeEditor();
        // For the default keymap, an empty editor is shown briefly and removed again.
        if (defaultKeymapName.equalsIgnoreCase(currentPackage)) {
            showEditor(null);
            try {
                // Blocks the calling thread for 100 ms between the add and the second removal.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            removeEditor();
        }
    }

    private void removeEditor() {
        // The window is removed first, then the children are dropped, so the next show rebuilds
        // them from the file and re-adds the reused groups.
        windowManager.removeView(root);
        root.removeAllViews();
        root.setTag(0);
    }

    final void saveKeymap() {
        // Only direct children of the root that are KeyWidget add entries to data.
        int count = root.getChildCount();
        ArrayList<KeymapEntry> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof KeyWidget) {
                KeyWidget keyWidget = (KeyWidget) child;
                keyWidget.collectKeys(data);
            }
        }
        // Passes the collected list along with currentPackage and the screen size from the last
        // measureScreen.
        KeymapWriter.writeKeymapAsync(context, currentPackage, data, screenWidth, screenHeight);
    }

    public void dismiss() {
        // Does nothing unless the tag says the editor is attached.
        if ((Integer) root.getTag() == 1) {
            closeEditor();
        }
    }

    public void toggle(String packageName) {
        if ((Integer) root.getTag() == 1) {
            closeEditor();
        } else {
            // The package is stored before showing, so saveKeymap and closeEditor later use it.
            currentPackage = packageName;
            String keymapPath = FilePathUtils.getKeymapPath(packageName);
            showEditor(keymapPath);
        }
    }
}
