/*
 * Holds one launcher entry: a fixed package name, label, icon, last-used time, type, uninstall
 * state and order index. AppListLoader builds and updates these entries. OrderComparator sorts
 * them by order and LastUsedComparator by last-used time.
 */
package com.netease.androidlauncher.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private final String packageName;
    private String label;
    private Drawable icon;
    /**
     * Milliseconds from System.currentTimeMillis, read back from OrderPreferences or set by
     * markAppLaunched.
     */
    private long lastUsed;
    private int type;
    private int uninstallState;
    /**
     * Has no setter, so a loaded entry keeps its order index; AppListLoader writes new order
     * through OrderPreferences.saveOrder.
     */
    private int order;

    /**
     * uninstallState always starts at 0. AppListLoader passes type 0 for recommended apps, 1 for
     * other installed apps and 2 for added system apps.
     */
    public AppInfo(String packageName, String label, Drawable icon, long lastUsed, int type, int order) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.lastUsed = lastUsed;
        this.type = type;
        this.uninstallState = 0;
        this.order = order;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setUninstallState(int uninstallState) {
        this.uninstallState = uninstallState;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public int getType() {
        return this.type;
    }

    public int getUninstallState() {
        return this.uninstallState;
    }

    public int getOrder() {
        return this.order;
    }
}
