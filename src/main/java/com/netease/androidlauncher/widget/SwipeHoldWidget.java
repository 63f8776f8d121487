/*
 * Editable four-direction swipe-hold binding: four KeyEditTexts for up, right, down and left sit
 * over the direction background, sized by the given width and height, with a close button pinned
 * top-right. Each edit field carries its own KeymapEntry as a tag, first a placeholder and then
 * whatever setBinding supplies. collectKeys writes each non-empty field's key and the widget's
 * centre into that field's entry, and hasKey checks all four fields.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.release.R;

import java.util.List;

public class SwipeHoldWidget extends KeyWidget {
    private EditText upEdit;
    private EditText rightEdit;
    private EditText downEdit;
    private EditText leftEdit;
    private int width;
    private int height;
    ImageView closeButton;

    public SwipeHoldWidget(Context context, int width, int height, final WidgetClickListener listener) {
        this(context, null, width, height, listener);
    }

    public SwipeHoldWidget(Context context, AttributeSet attrs, int width, int height, final WidgetClickListener listener) {
        this(context, attrs, 0, width, height, listener);
    }

    public SwipeHoldWidget(Context context, AttributeSet attrs, int defStyleAttr, int width, int height, final WidgetClickListener listener) {
        super(context, attrs, defStyleAttr, listener);

        this.width = width;
        this.height = height;
        initViews(context);
    }

    private void initViews(Context context) {
        upEdit = new KeyEditText(context);
        rightEdit = new KeyEditText(context);
        downEdit = new KeyEditText(context);
        leftEdit = new KeyEditText(context);
        closeButton = new ImageView(context);

        // The placeholders carry the same direction strings that setBinding compares, so a field
        // typed into without any loaded binding still yields an entry from collectKeys.
        bindText(upEdit, new KeymapEntry("", "SwipeHold Up", "上", 0.0, 0.0));
        bindText(rightEdit, new KeymapEntry("", "SwipeHold Right", "右", 0.0, 0.0));
        bindText(downEdit, new KeymapEntry("", "SwipeHold Down", "下", 0.0, 0.0));
        bindText(leftEdit, new KeymapEntry("", "SwipeHold Left", "左", 0.0, 0.0));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.mipmap.jianpan_fangxiang);

        int deleteWidth = context.getResources().getDimensionPixelOffset(R.dimen.keymap_delete_width);
        int deleteHeight = context.getResources().getDimensionPixelOffset(R.dimen.keymap_delete_height);
        FrameLayout.LayoutParams ivLayoutParams =
                new FrameLayout.LayoutParams(deleteWidth, deleteHeight);
        ivLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        closeButton.setImageResource(R.mipmap.guanbi);
        LinearLayout.LayoutParams centerEditLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerEditLayoutParams.gravity = Gravity.CENTER;
        // The middle row takes all the height left between the up and down fields, so the left and
        // right fields sit centred in that band.
        LinearLayout.LayoutParams centralLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        centralLayoutParams.weight = 1;

        LinearLayout centralLayout = new LinearLayout(context);
        centralLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams leftEditLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftEditLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // The weighted spacer takes the free width between the left and right fields, pushing the
        // right field to the right edge of the row.
        View spacing = new View(context);
        LinearLayout.LayoutParams spacingLayoutParams =
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        spacingLayoutParams.weight = 1;

        LinearLayout.LayoutParams rightEditLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightEditLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        rightEdit.setGravity(Gravity.RIGHT);
        closeButton.setOnClickListener(new SwipeHoldCloseListener(this));
        // The close button is added after the background so it draws above it. It is added
        // directly to this widget so that SwipeHoldCloseListener finds this widget as its parent.
        addView(linearLayout, layoutParams);
        addView(closeButton, ivLayoutParams);

        linearLayout.addView(upEdit, centerEditLayoutParams);
        linearLayout.addView(centralLayout, centralLayoutParams);
        linearLayout.addView(downEdit, centerEditLayoutParams);

        centralLayout.addView(leftEdit, leftEditLayoutParams);
        centralLayout.addView(spacing, spacingLayoutParams);
        centralLayout.addView(rightEdit, rightEditLayoutParams);
    }

    /**
     * A field whose text is empty, or that has no tag, is skipped. Otherwise the tagged entry
     * itself is updated and added, not a copy.
     */
    private void collectKey(EditText editText, List keys) {
        String key = editText.getText().toString();
        KeymapEntry entry = (KeymapEntry) editText.getTag();

        if (key.length() != 0 && entry != null) {
            entry.setKey(key);
            // All four directions get the same point, the widget's centre; for example, top 200
            // and height 150 give y = 200 + 75 = 275.
            entry.setX(getLeft() + (getWidth() >> 1));
            entry.setY(getTop() + (getHeight() >> 1));
            keys.add(entry);
        }
    }

    private void bindText(EditText editText, KeymapEntry entry) {
        editText.setTag(entry);
    }

    /**
     * Unmatched or null labels go to the left field. The new entry replaces the placeholder tag,
     * so collectKeys updates the loaded entry.
     */
    public void setBinding(KeymapEntry entry) {
        String keyLabel = entry.getLabel();
        String key = entry.getKey();

        EditText editText;
        if ("SwipeHold Up".equalsIgnoreCase(keyLabel)) {
            editText = upEdit;
        } else if ("SwipeHold Right".equalsIgnoreCase(keyLabel)) {
            editText = rightEdit;
        } else if ("SwipeHold Down".equalsIgnoreCase(keyLabel)) {
            editText = downEdit;
        } else {
            editText = leftEdit;
        }

        editText.setTag(entry);
        // The key text passes through the field's filter and watcher, so a multi-character key
        // that is not one of the named keys is cut to its first character.
        editText.setText(key);
    }

    @Override
    public void collectKeys(List keys) {
        // Keys are collected in the order up, right, down, left.
        collectKey(upEdit, keys);
        collectKey(rightEdit, keys);
        collectKey(downEdit, keys);
        collectKey(leftEdit, keys);
    }

    @Override
    public boolean hasKey(String key) {
        String upKey = upEdit.getText().toString();
        String leftKey = leftEdit.getText().toString();
        String downKey = downEdit.getText().toString();
        String rightKey = rightEdit.getText().toString();
        // The query is matched against all four fields ignoring case, so an empty query matches
        // any empty field.
        return key.equalsIgnoreCase(upKey) ||
                key.equalsIgnoreCase(leftKey) ||
                key.equalsIgnoreCase(downKey) ||
                key.equalsIgnoreCase(rightKey);
    }
}
