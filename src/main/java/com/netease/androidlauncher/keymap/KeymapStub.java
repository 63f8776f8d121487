/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.netease.androidlauncher.keymap;

class KeymapStub {
}
