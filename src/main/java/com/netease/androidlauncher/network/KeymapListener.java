/*
 * Callback that receives the keymap text taken from an HTTP request path.
 */
package com.netease.androidlauncher.network;

/**
 * Keymap请求监听器
 */
public interface KeymapListener {
	void onKeymap(String keyMap);
}
