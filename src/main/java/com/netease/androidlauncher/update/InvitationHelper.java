/*
 * Holds the account id used for activation in a static field, loaded lazily from invitation.sp.
 * buildActivateUrl replaces it with a new random id that stays only in memory until saveAccountId
 * writes it. buildQueryUrl returns null when no id exists.
 */
package com.netease.androidlauncher.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public class InvitationHelper {

    private static String getAccountId;

    public static String loadAccountId(Context context) {
        // The preferences are read only while the field is null, so an id made by buildActivateUrl
        // is returned even before it is saved.
        if(getAccountId == null) {
            SharedPreferences sp = context.getSharedPreferences("invitation.sp", Context.MODE_PRIVATE);
            getAccountId = sp.getString("id", null);
        }
        return getAccountId;
    }

    public static String buildActivateUrl(Context context, String rawCode) {
        String activateUrl = UpdateHelper.getActivateUrl(context);
        getAccountId = UUID.randomUUID().toString();
        String code = Uri.encode(rawCode, "UTF-8");
        return activateUrl + "activate?account=" + getAccountId + "&code=" + code;
    }

    public static void saveAccountId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("invitation.sp", Context.MODE_PRIVATE);
        sp.edit().putString("id", getAccountId).commit();
    }

    public static String buildQueryUrl(Context context) {
        String accountId = loadAccountId(context);
        if (TextUtils.isEmpty(accountId)) {
            return null;
        } else {
            String activateUrl = UpdateHelper.getActivateUrl(context);
            return activateUrl + "query_activate?account=" + accountId;
        }
    }
}
