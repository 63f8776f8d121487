/*
 * Click handler that closes the shared keymap editor without writing its current layout.
 */
package com.netease.androidlauncher.keymap;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final KeymapEditor editor;

    CancelClickListener(KeymapEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.closeEditor();
    }
}
