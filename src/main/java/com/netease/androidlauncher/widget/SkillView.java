/*
 * Read-only view of one key binding: a centred label shows the entry's key over the skill
 * background. The entry is kept as the view's tag so callers can get it back from the view.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.release.R;

public class SkillView extends LinearLayout {
    private TextView label;

    public SkillView(Context context, KeymapEntry keymapEntry) {
        this(context, null, keymapEntry);
    }

    public SkillView(Context context, AttributeSet attrs, KeymapEntry keymapEntry) {
        this(context, attrs, 0, keymapEntry);
    }

    public SkillView(Context context, AttributeSet attrs, int defStyleAttr, KeymapEntry keymapEntry) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);

        setOrientation(LinearLayout.VERTICAL);
        setupView(context, keymapEntry);
    }

    private void setupView(Context context, KeymapEntry entry) {
        // The label fills the whole view, so the background image and the centred text cover the
        // full area the parent gives it.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        label.setText(entry.getKey());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.keymap_key_text_size));
        label.setTextColor(ContextCompat.getColor(context, R.color.white));
        label.setGravity(Gravity.CENTER);
        label.setBackgroundResource(R.mipmap.jianpan_jineng);
        addView(label, layoutParams);

        // The tag holds the same KeymapEntry object that was passed in, and later changes to it
        // are not reflected in the label text.
        setTag(entry);
    }
}
