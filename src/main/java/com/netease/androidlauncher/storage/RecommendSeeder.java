/*
 * Fills the recommend table with a fixed list of sixteen games, but only when the table is found
 * empty. The data lives in parallel arrays indexed together, so entry i of every array describes
 * the same app. seedRecommendations walks them by the length of names and inserts one row per
 * index through the shared DatabaseManager handle, so its database must be creatable from the
 * given context.
 */
package com.netease.androidlauncher.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecommendSeeder {

    /**
     * Display names. This array's length drives the insert loop, so every other array needs at
     * least as many entries in the same order.
     */
    private static String[] names = new String[]{
            "大话西游", "梦幻西游", "乖离性百万亚瑟王", "乱斗西游2",
            "有杀气童话", "百将行", "天下HD", "魔天记", "神魔劫", "军师很忙",
            "小时代", "西游神魔决", "时空之刃", "火拼萌萌消",
            "塔塔西游", "退魔连连看"
    };
    /**
     * Written to the packageName column, one per name at the same index.
     */
    private static String[] packageNames = new String[]{
            "com.netease.dhxy", "com.netease.my", "com.netease.ma.netease", "com.netease.ldxy",
            "com.netease.sq", "com.netease.bjx", "com.netease.TXHD", "com.netease.mtj", "com.netease.mhqn",
            "com.netease.ljsg", "com.netease.tinytimes.netease", "com.netease.shenmo", "com.netease.skzr",
            "com.netease.msry.netease", "com.netease.ttxy", "com.netease.tmllk.netease"
    };
    /**
     * Stored unchanged in infoUrl. Most entries are relative paths, one is a full URL, and nothing
     * here resolves them.
     */
    private static String[] infoUrls = new String[]{
            "game/g17_netease_netease.moniqi_free_dev_1.1.11.apk",
            "http://app-down.example/download/game/g18/channel/gc/info",
            "game/glxbwysw_netease_netease.moniqi_free_1.1.2.apk",
            "game/g4_netease_netease.moniqi_free_1.0.44.apk",
            "game/ma32_netease_netease.moniqi_free_dev_1.1.0.apk",
            "game/ma42_netease_netease.moniqi_free_dev_1.4.0.apk",
            "game/txhd_netease_netease.moniqi_free_dev_1.0.12.apk",
            "game/ma30_netease_netease.moniqi_free_dev_1.2.23.apk",
            "game/h7_netease_netease.moniqi_free_dev_1.5.2.apk",
            "game/ma21_netease_netease.moniqi_free_dev_1.4.0.apk",
            "game/h9_netease_netease.moniqi_free_dev_1.0.24.apk",
            "game/g15_netease_netease.moniqi_free_dev_1.8.63.apk",
            "game/ma8_netease_netease.moniqi_free_dev_1.0.5.apk",
            "game/hpmmx_netease.apk",
            "game/com.netease.ttxy_0720.apk",
            "game/tmllk_netease.apk"
    };
    /**
     * Kept as int. The largest value, 317023859, is well under int's limit of about 2.1 billion.
     */
    private static int[] sizes = new int[]{
            293292961, 315838889, 43213457, 287033269,
            160226582, 275734767, 282764544, 174418118,
            189147014, 149139649, 195352806, 225153296,
            317023859, 87895133, 39153276, 51174451
    };
    private static String[] descriptions = new String[]{
            "十三年经典来袭 一款游戏 一生朋友",
            "神天兵飞燕女登场 新帮战邀你来战",
            "第一人气二次元大作",
            "最具人气MOBA手游 现已全面革新",
            "与百万公主约战的ARPG大作",
            "星辰终极幻想三国 军团玩法全面升级(赵云登场)",
            "组队捉妖版(2015国民组队冒险手游)",
            "忘语授权 修仙手游革新大作",
            "星辰首款东方幻想动作卡牌手游",
            "星辰三国连击战斗卡牌",
            "2015年度顶级明星养成手游",
            "星辰首款2D回合制手游大作",
            "星辰年度王牌3D格斗手游巨作",
            "医疗题材萌系对战消除类手游",
            "策略加轻度养成的3D塔防手游",
            "呆萌僵尸军团题材的连连看手游"
    };
    /**
     * Icon paths, stored unchanged in iconUrl.
     */
    private static String[] iconUrls = new String[]{
            "icon/logo_dhxy.png", "icon/logo_mhxy_new.png", "icon/logo_ma.png", "icon/logo_ldxy.png",
            "icon/logo_sq_new.png", "icon/logo_bjx.png", "icon/logo_txhd.png", "icon/ma30.png",
            "icon/h7.png", "icon/ma21.png", "icon/h9.png", "icon/g15.png", "icon/ma8.png",
            "icon/huopinmengmenxiao-icon.png", "icon/tataxiyou-icon.png", "icon/tuimolianliankan-icon.png"
    };
    /**
     * Written to the newApp column; 1 marks only the first two entries.
     */
    private static int[] newAppFlags = new int[]{
            1, 1, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0
    };

    public static void seedRecommendations(Context context) {
        SQLiteDatabase database = DatabaseManager.getInstance(context).getDatabase();
        // Only checks whether any row exists; packageName is selected just so the query has a
        // column.
        Cursor cursor = database.query("recommend", new String[]{"packageName"}, null, null, null, null, null, null);
        // moveToFirst is false only for zero rows, so a table that is partly filled is never
        // topped up.
        boolean exists = cursor.moveToFirst();

        cursor.close();

        if (!exists) {
            // 添加推荐应用
            for (int i = 0; i < names.length; ++i) {
                // Columns with no source array get empty strings, and downloadStatus starts at 0.
                ContentValues values = new ContentValues();
                values.put("name", names[i]);
                values.put("packageName", packageNames[i]);
                values.put("description", descriptions[i]);
                values.put("giftUrl", "");
                values.put("iconUrl", iconUrls[i]);
                values.put("iconLocal", "");
                values.put("newApp", newAppFlags[i]);
                values.put("size", sizes[i]);
                values.put("version", "");
                values.put("infoUrl", infoUrls[i]);
                values.put("downloadUrl", "");
                values.put("downloadStatus", 0);
                // If the table's schema enforces a unique column, a clashing row is replaced
                // instead of failing the insert.
                database.insertWithOnConflict("recommend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

}
