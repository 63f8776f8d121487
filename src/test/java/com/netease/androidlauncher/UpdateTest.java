package com.netease.androidlauncher;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.netease.androidlauncher.activity.MainActivity;
import com.netease.androidlauncher.fragment.UpdateLauncherDialogFragment;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.storage.DatabaseManager;
import com.netease.androidlauncher.update.UpdateHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.LauncherHost;
import stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final List<String> asked = new CopyOnWriteArrayList<String>();
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("update.sp", 0);

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new StubServer(0) {
                @Override
                public Response serve(IHTTPSession session) {
                    asked.add(session.getUri());
                    return super.serve(session);
                }
            };
            server.start();
        }
        LauncherHost.pointAt(server.baseUrl());
    }

    private String recommended() {
        return DatabaseUtils.stringForQuery(DatabaseManager.getInstance(app).getDatabase(),
                "select group_concat(packageName) from recommend", null);
    }

    @Test
    public void updateCheckDownloadsAndReplacesRecommendations() throws Exception {
        File apk = new File(UpdateHelper.getApkPath(app));
        apk.delete();
        // The server URL is read once; both URLs must come back from lite.json.
        UpdateHelper.getServerUrl(app);
        sp.edit().remove("server_Url").remove("activate_Url").commit();
        LauncherHost.startHome(true);
        assertTrue(LauncherHost.waitFor(() -> "修复了一些问题;启动更快了".equals(sp.getString("launcher_VersionTip", null))
                && "com.demo.game1,com.demo.game2".equals(recommended()) && sp.contains("activate_Url"), 20000));
        assertEquals(new File("stubs/data/com.netease.androidlauncher-2.0.apk").length(), apk.length());
        assertSettings();
    }

    private void assertSettings() {
        assertEquals(server.baseUrl(), sp.getString("server_Url", null));
        assertEquals(server.baseUrl(), sp.getString("activate_Url", null));
    }

    private UpdateLauncherDialogFragment offer(MainActivity home, String apk) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE")
                .putExtra("apk", apk).putExtra("tip", "one;two;three"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = home.getFragmentManager().getFragments();
        return (UpdateLauncherDialogFragment) shown.get(shown.size() - 1);
    }

    private void click(UpdateLauncherDialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void updateDialogOffersTheDownloadedApk() throws Exception {
        MainActivity home = LauncherHost.startHome(false).get();
        File apk = new File(app.getCacheDir(), "new.apk");
        Files.write(apk.toPath(), new byte[]{1});

        UpdateLauncherDialogFragment dialog = offer(home, apk.getPath());
        ListView lines = dialog.getDialog().findViewById(R.id.contentListView);
        assertEquals(3, lines.getCount());
        assertEquals("three", lines.getItemAtPosition(2));
        click(dialog, R.id.ignoreTextView);
        click(offer(home, apk.getPath()), R.id.closeImageView);

        // The activation refusal already finished the home; clear that to see Now's own finish.
        shadowOf(home).resetIsFinishing();
        shadowOf(home).clearNextStartedActivities();
        click(offer(home, apk.getPath() + ".gone"), R.id.nowTextView);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        click(offer(home, apk.getPath()), R.id.nowTextView);
        Intent installer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("file://" + apk.getPath(), installer.getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateRules() throws Exception {
        // Version names compare as text with the app's 1.0: only a later one is downloaded.
        asked.clear();
        for (String version : new String[]{"0.9", "1.0", null, "1.0.1"}) {
            UpdateHelper.checkAndDownload(app, version, "tip");
        }
        assertTrue(LauncherHost.waitFor(() -> asked.contains("/com.netease.androidlauncher-1.0.1.apk"), 10000));
        assertEquals(1, asked.stream().filter(path -> path.endsWith(".apk")).count());
        // Parts compare as numbers: 1.10 is after an installed 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        UpdateHelper.checkAndDownload(app, "1.10", "tip");
        assertTrue(LauncherHost.waitFor(() -> asked.contains("/com.netease.androidlauncher-1.10.apk"), 10000));

        // An older or equal data version, or an empty list, saves nothing.
        int stored = sp.getInt("recommend_VersionCode", 1);
        UpdateHelper.saveRecommendConfig(app, stored, new JSONArray("[{}]"), "http://x/", "http://x/");
        UpdateHelper.saveRecommendConfig(app, stored + 1, new JSONArray(), "http://x/", "http://x/");
        assertEquals(stored, sp.getInt("recommend_VersionCode", 1));
        assertSettings();
    }
}
