/*
 * Upper-cases only single-character insertions. Other edits return null, which leaves them
 * unchanged, so names such as Space that are set in one call keep their case.
 */
package com.netease.androidlauncher.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class UpperCaseFilter implements InputFilter {
    private final AllCaps allCapsFilter;

    public UpperCaseFilter() {
        allCapsFilter = new AllCaps();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence r = null;

        if (end - start == 1) {
            r = allCapsFilter.filter(source, start, end, dest, dstart, dend);
        }
        return r;
    }
}
