/*
 * Contract for views that record and report a saved top-left position.
 */
package com.netease.androidlauncher.widget;

public interface PositionedWidget {
    void savePosition();

    int getXPosition();

    int getYPosition();
}
