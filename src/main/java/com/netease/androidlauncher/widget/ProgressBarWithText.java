/*
 * Progress bar that draws an optional text string centred over the bar, with its size and colour
 * read from the textSize and textColor layout attributes.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarWithText extends ProgressBar {
    /**
     * Order matters: the constructor reads index 0 as the size and index 1 as the colour.
     */
    private static final int[] styleAttrs = { android.R.attr.textSize, android.R.attr.textColor };
    /**
     * Defaults are 18 pixels and black when the attributes are absent.
     */
    private int textSize = 18;
    private int textColor = Color.BLACK;
    private Paint textPaint;
    private Rect textBounds;
    private String text = "";

    public ProgressBarWithText(Context context) {
        this(context, null);
    }

    public ProgressBarWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray obtainedAttrs = context.obtainStyledAttributes(attrs, styleAttrs);
        this.textSize = obtainedAttrs.getDimensionPixelSize(0, this.textSize);
        this.textColor = obtainedAttrs.getColor(1, this.textColor);
        // The typed array is recycled once both values are read.
        obtainedAttrs.recycle();

        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);

        this.textBounds = new Rect();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Null or empty text draws nothing beyond the bar.
        if (!TextUtils.isEmpty(this.text)) {
            this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
            // Text bounds are measured from the baseline, so taking their centre from the view's
            // centre centres the text: width 200 and a bounds centre of 40 give x 60.
            int x = getWidth() / 2 - this.textBounds.centerX();
            int y = getHeight() / 2 - this.textBounds.centerY();
            canvas.drawText(this.text, x, y, this.textPaint);
        }
    }

    public void setText(String text) {
        // No redraw is requested here; the text appears at the next draw.
        this.text = text;
    }
}
