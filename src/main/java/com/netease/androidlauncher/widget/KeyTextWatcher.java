/*
 * Normalises a KeyEditText after each change, keeping either a single character or an exact named
 * key.
 */
package com.netease.androidlauncher.widget;

import android.text.Editable;
import android.text.TextWatcher;

class KeyTextWatcher implements TextWatcher {
    final KeyEditText editText;

    KeyTextWatcher(KeyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 1) {
            String inputText = s.toString();

            // Keep only the first character unless the text is a named key
            if (! ("Space".contentEquals(s) ||
                    "Left".contentEquals(s) ||
                    "Down".contentEquals(s) ||
                    "Right".contentEquals(s) ||
                    "Up".contentEquals(s))) {
                inputText = inputText.substring(0, 1);
                // Setting the text re-enters afterTextChanged with length 1, which changes
                // nothing, so the recursion stops.
                editText.setText(inputText);
            }
        } else if (" ".equalsIgnoreCase(s.toString())) {
            // A lone space that reached the text without going through the KEYCODE_SPACE branch
            // becomes the name Space.
            editText.setText("Space");
        }
    }
}
