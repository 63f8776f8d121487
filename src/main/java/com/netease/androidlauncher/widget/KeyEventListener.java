package com.netease.androidlauncher.widget;

import android.view.KeyEvent;

/**
 * Single-method sink for key events; the implementation decides whether to consume them.
 */
public interface KeyEventListener {
    /**
     * Receives a key event.
     *
     * @param event The key event
     */
    void onKeyEvent(KeyEvent event);
}
