/*
 * One keymap button: a key, its label, an optional group and an x/y position. KeymapReader fills x
 * and y with the file's values as read, while KeymapWriter divides them by screen width and
 * height.
 */
package com.netease.androidlauncher.model;

public class KeymapEntry {
    private String key;
    private String label;
    /**
     * Set only by the constructor and never read by any getter.
     */
    private String group;
    private double x;
    private double y;

    public KeymapEntry(String key, String label, double x, double y) {
        // The short form leaves group empty.
        this(key, label, "", x, y);
    }

    public KeymapEntry(String key, String label, String group, double x, double y) {
        this.key = key;
        this.label = label;
        this.group = group;
        this.x = x;
        this.y = y;
    }

    public String getKey() {
        return this.key;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getX() {
        return this.x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getY() {
        return this.y;
    }

    public String getLabel() {
        return this.label;
    }
}
