/*
 * Editable counterpart of SkillView: a KeyEditText for one key, centred on the skill background
 * and sized by the given width and height, with a close button pinned to the top-right corner. The
 * KeymapEntry is stored as the widget's tag. collectKeys later writes the edited key and the
 * widget's centre back into that entry. The close button reports this widget to the
 * WidgetClickListener.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.release.R;

import java.util.List;

public class SkillWidget extends KeyWidget {
    private EditText labelEdit;
    private int width;
    private int height;
    ImageView closeButton;

    public SkillWidget(Context context, KeymapEntry entry, int width, int height, final WidgetClickListener listener) {
        this(context, null, entry, width, height, listener);
    }

    public SkillWidget(Context context, AttributeSet attrs, KeymapEntry entry, int width, int height, final WidgetClickListener listener) {
        this(context, attrs, 0, entry, width, height, listener);
    }

    public SkillWidget(Context context, AttributeSet attrs, int defStyleAttr, KeymapEntry entry, int width, int height, final WidgetClickListener listener) {
        super(context, attrs, defStyleAttr, listener);

        this.width = width;
        this.height = height;
        initViews(context, entry);
    }

    private void initViews(Context context, KeymapEntry entry) {
        labelEdit = new KeyEditText(context);
        closeButton = new ImageView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        LinearLayout dragLayout = new LinearLayout(context);
        dragLayout.setOrientation(LinearLayout.VERTICAL);
        dragLayout.setGravity(Gravity.CENTER);
        dragLayout.setBackgroundResource(R.mipmap.jianpan_jineng);
        LinearLayout.LayoutParams editTextLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelEdit.setText(entry.getKey());

        int deleteWidth = context.getResources().getDimensionPixelOffset(R.dimen.keymap_delete_width);
        int deleteHeight = context.getResources().getDimensionPixelOffset(R.dimen.keymap_delete_height);
        FrameLayout.LayoutParams ivLayoutParams =
                new FrameLayout.LayoutParams(deleteWidth, deleteHeight);
        ivLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        closeButton.setImageResource(R.mipmap.guanbi);
        closeButton.setOnClickListener(new SkillCloseListener(this));

        // The close button is added directly to this widget so that its parent, which
        // SkillCloseListener uses, is this widget. It is added after the background so it draws on
        // top.
        addView(dragLayout, layoutParams);
        addView(closeButton, ivLayoutParams);
        dragLayout.addView(labelEdit, editTextLayoutParams);

        setTag(entry);
    }

    @Override
    public void collectKeys(List keys) {
        String key = labelEdit.getText().toString();
        KeymapEntry entry = (KeymapEntry) getTag();

        // Empty text or a missing tag skips the entry, so cleared widgets drop out of the
        // collected list.
        if (key.length() != 0 && entry != null) {
            entry.setKey(key);
            // The centre point comes from the current layout bounds; for example, left 100 and
            // width 81 give 100 + 40 = 140. The entry itself is updated and added, not a copy.
            entry.setX(getLeft() + (getWidth() >> 1));
            entry.setY(getTop() + (getHeight() >> 1));
            keys.add(entry);
        }
    }

    @Override
    public boolean hasKey(String key) {
        // The match ignores case, so "a" matches a stored "A".
        return key.equalsIgnoreCase(labelEdit.getText().toString());
    }
}
