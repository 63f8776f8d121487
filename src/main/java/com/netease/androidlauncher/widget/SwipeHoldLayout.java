/*
 * Read-only four-direction display of swipe-hold bindings. Four transparent labels sit over the
 * direction background with uniform padding: up on top, left and right in a middle row, and down
 * at the bottom. setBinding sends an entry to one label by its label text, shows its key there and
 * keeps the entry as that label's tag.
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

public class SwipeHoldLayout extends LinearLayout {
    private TextView upText;
    private TextView rightText;
    private TextView downText;
    private TextView leftText;

    public SwipeHoldLayout(Context context) {
        this(context, null);
    }

    public SwipeHoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHoldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        upText = new TextView(context);
        rightText = new TextView(context);
        downText = new TextView(context);
        leftText = new TextView(context);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.mipmap.jianpan_fangxiang);
        int paddingSize = context.getResources().getDimensionPixelOffset(R.dimen.keymap_swipehold_padding);
        // Padding taken from a dimension insets the four labels from the background's edges on
        // every side.
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        initViews(context);
    }

    private void initViews(Context context) {
        styleTextView(context, upText);
        styleTextView(context, rightText);
        styleTextView(context, downText);
        styleTextView(context, leftText);

        LinearLayout.LayoutParams centerTextLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerTextLayoutParams.gravity = Gravity.CENTER;
        // The middle row has weight 1 and zero height, so it takes all the height left between the
        // up and down labels, and its texts sit vertically centred in that band.
        LinearLayout.LayoutParams centralLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        centralLayoutParams.weight = 1;

        LinearLayout centralLayout = new LinearLayout(context);
        centralLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams leftTextLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The right label spans the rest of the row and right-aligns its text, which puts the
        // right key against the right edge.
        LinearLayout.LayoutParams rightTextLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        rightText.setGravity(Gravity.RIGHT);

        // The same centred params object serves both the up and the down labels.
        addView(upText, centerTextLayoutParams);
        addView(centralLayout, centralLayoutParams);
        addView(downText, centerTextLayoutParams);

        centralLayout.addView(leftText, leftTextLayoutParams);
        centralLayout.addView(rightText, rightTextLayoutParams);
    }

    private void styleTextView(Context context, TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.keymap_key_text_size));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    public void setBinding(KeymapEntry entry) {
        String keyLabel = entry.getLabel();
        String key = entry.getKey();

        TextView textView;
        // Labels are matched ignoring case. Anything that is not Up, Right or Down, including a
        // null label, goes to the left label.
        if ("SwipeHold Up".equalsIgnoreCase(keyLabel)) {
            textView = upText;
        } else if ("SwipeHold Right".equalsIgnoreCase(keyLabel)) {
            textView = rightText;
        } else if ("SwipeHold Down".equalsIgnoreCase(keyLabel)) {
            textView = downText;
        } else {
            textView = leftText;
        }

        // A later entry for the same direction replaces both the tag and the text of that label.
        textView.setTag(entry);
        textView.setText(key);
    }
}
