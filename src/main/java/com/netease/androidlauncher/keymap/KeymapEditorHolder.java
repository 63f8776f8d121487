/*
 * Holder idiom: the singleton is built on first access, using KeymapEditor.appContext.
 */
package com.netease.androidlauncher.keymap;

class KeymapEditorHolder {
    static final KeymapEditor instance = new KeymapEditor(KeymapEditor.appContext);
}
