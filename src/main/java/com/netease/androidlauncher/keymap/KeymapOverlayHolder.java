/*
 * Holder idiom: the singleton is built on first access, using KeymapOverlay.appContext.
 */
package com.netease.androidlauncher.keymap;

class KeymapOverlayHolder {
    static final KeymapOverlay instance = new KeymapOverlay(KeymapOverlay.appContext);
}
