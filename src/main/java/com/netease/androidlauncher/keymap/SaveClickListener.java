/*
 * The Save button handler saves before closing, because closing clears the root children that
 * saveKeymap reads.
 */
package com.netease.androidlauncher.keymap;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final KeymapEditor editor;

    SaveClickListener(KeymapEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.saveKeymap();
        editor.closeEditor();
    }
}
