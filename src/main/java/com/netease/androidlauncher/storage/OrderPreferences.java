/*
 * Persists the launcher's app order in a private preferences file as one string of
 * packageName:index pairs, and keeps a parsed map for lookups. saveOrder writes the string from a
 * list and reparses it; getOrderIndex reads only the map. The same file also stores long values by
 * key.
 */
package com.netease.androidlauncher.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.netease.androidlauncher.model.AppInfo;

import java.util.List;

/**
 * 存放APP排序信息的SharedPreferences
 */
public class OrderPreferences {

    private static class OrderPreferencesHolder {
        static final OrderPreferences instance = new OrderPreferences(appContext);
    }

    private final SharedPreferences preferences;
    private ArrayMap orderMap;

    private static Context appContext = null;

    public static OrderPreferences getInstance(Context context) {
        appContext = context.getApplicationContext();
        return OrderPreferencesHolder.instance;
    }

    OrderPreferences(Context context) {
        preferences = context.getSharedPreferences("local.sp", Context.MODE_PRIVATE);
        loadOrder();
    }

    private void loadOrder() {
        orderMap = new ArrayMap();
        String orderValue = preferences.getString("order", "");
        // A missing value yields one empty entry that fails the pair check, so the map stays
        // empty; entries without exactly one colon are skipped.
        String[] orders = orderValue.split(";");
        for (int i = 0; i < orders.length; i++) {
            String[] pair = orders[i].split(":");
            if (pair.length == 2) {
                orderMap.put(pair[0], pair[1]);
            }
        }
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveOrder(List apps) {
        String saveValue = "";
        for (int i = 0, size = apps.size(); i < size; i++) {
            AppInfo info = (AppInfo) apps.get(i);
            // Example: apps a then b give "a:0;b:1;", so the list position becomes the index.
            saveValue += info.getPackageName() + ":" + i + ";";
        }
        preferences.edit().putString("order", saveValue).apply();
        // apply updates the in-memory preferences at once, so reparsing here already sees the new
        // string.
        loadOrder();
    }

    public int getOrderIndex(String key) {
        // Unknown packages get 4095, placing them after every saved position.
        return orderMap.containsKey(key) ? Integer.parseInt((String) orderMap.get(key)) : 4095;
    }

    public void remove(String key) {
        // Removes a raw preference key, such as one written by putLong; orderMap is not touched.
        preferences.edit().remove(key).apply();
    }

}
