/*
 * Closes the editor on any key event the root delivers through its back-key listener, without
 * saving the layout.
 */
package com.netease.androidlauncher.keymap;

import android.view.KeyEvent;

import com.netease.androidlauncher.widget.KeyEventListener;

class KeymapEditorBackListener implements KeyEventListener {
    final KeymapEditor editor;

    KeymapEditorBackListener(KeymapEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        editor.closeEditor();
    }
}
