/*
 * Single-line text field that holds one key binding: either one upper-cased character or one of
 * the names Up, Right, Down, Left and Space. dispatchKeyEvent rewrites key presses, and
 * UpperCaseFilter upper-cases single typed characters. KeyTextWatcher then trims whatever text
 * results back to one character unless it is one of those names.
 */
package com.netease.androidlauncher.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;

import com.netease.androidlauncher.release.R;

public class KeyEditText extends EditText {
    public KeyEditText(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.keymap_edit_key_text_size));
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setSingleLine(true);
        setFilters(new InputFilter[] {new UpperCaseFilter()});
        addTextChangedListener(new KeyTextWatcher(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean r = true;

        // Only key presses are rewritten; releases and other actions take the normal path
        // untouched.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            // On an empty field, arrow and space keys are stored as their names and consumed, with
            // the method returning true.
            if (getText().length() == 0) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        setText("Up");
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        setText("Right");
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        setText("Down");
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        setText("Left");
                        break;
                    case KeyEvent.KEYCODE_SPACE:
                        setText("Space");
                        break;
                    default:
                        r = super.dispatchKeyEvent(event);
                }
            } else {
                // With text present, arrows keep their normal handling and space replaces the
                // text. Any other key first clears the field so the typed character replaces the
                // old one; for example, "A" followed by B gives "B".
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        r = super.dispatchKeyEvent(event);
                        break;
                    case KeyEvent.KEYCODE_SPACE:
                        setText("Space");
                        break;
                    default:
                        setText("");
                        r = super.dispatchKeyEvent(event);
                }
            }
        } else {
            r = super.dispatchKeyEvent(event);
        }
        return r;
    }
}
