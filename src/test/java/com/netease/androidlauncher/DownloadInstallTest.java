/*
 * Drives the real home screen against a stub HTTP server serving a temporary folder. Each test
 * clicks a recommended game's action button and follows its state through the cell views, the
 * notification, the written file and the package broadcasts. The server and folder are created by
 * the first setUp and shared by every test. Each setUp points the launcher at the server and
 * empties the recommend table so the home screen seeds it again. Waits go through
 * LauncherHost.waitFor, or through runUntil where single main-thread steps must be seen.
 */
package com.netease.androidlauncher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.storage.DatabaseManager;
import com.netease.androidlauncher.storage.RecommendDatabase;
import com.netease.androidlauncher.update.UpdateHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.LauncherHost;
import stubs.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recommended game is downloaded and installed from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
    /**
     * The bytes served as the first seeded game's apk; downloadWaitsThenShowsProgressThenInstall
     * compares the downloaded file with them byte for byte.
     */
    private static final byte[] APK = new byte[300000];
    private static File folder;
    /**
     * Kept in a static field, so later tests reuse it and only the first setUp writes the folder.
     */
    private static StubServer server;

    private Context context;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            // The seeded first game's apk and channel/info's game/demo2.apk; no game/demo1.apk.
            folder = Files.createTempDirectory("games").toFile();
            write("game/g17_netease_netease.moniqi_free_dev_1.1.11.apk", APK);
            write("channel/info", read("stubs/data/channel/info"));
            write("game/demo2.apk", read("stubs/data/game/demo2.apk"));
            server = new StubServer(0, folder);
            server.start();
        }
        LauncherHost.pointAt(server.baseUrl());
        context = LauncherHost.app();
        // A fresh install (the table outlives a test): the home screen seeds it.
        DatabaseManager.getInstance(context).getDatabase().delete("recommend", null, null);
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    private static void write(String path, byte[] bytes) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private void startHome() throws Exception {
        // Fails unless the recommend grid shows more than one cell within 5 s.
        grid = LauncherHost.startHome(false).get().findViewById(R.id.recommendGridView);
        assertTrue(LauncherHost.waitFor(() -> grid.getChildCount() > 1, 5000));
    }

    private View view(int position, int id) {
        return grid.getChildAt(position).findViewById(id);
    }

    /** The text of a view on show, else null. */
    private String text(int position, int id) {
        // Returns null for a hidden view, so a condition comparing it with a label stays false
        // until the label is shown.
        return shown(position, id) ? ((TextView) view(position, id)).getText().toString() : null;
    }

    private boolean shown(int position, int id) {
        return view(position, id).getVisibility() == View.VISIBLE;
    }

    private static RecommendApp game(int position) {
        // Reads the live object from AppService's list, so states the service sets are seen
        // without a redraw.
        return (RecommendApp) LauncherHost.appService.getRecommendApps().get(position);
    }

    private Notification notification(RecommendApp app) {
        // Robolectric's shadow keeps each posted notification by id, here the id taskStarted gave
        // the app.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(app.getNotificationId());
    }

    private void download(int position) throws Exception {
        view(position, R.id.actionTextView).performClick();
        RecommendApp app = game(position);
        // 16 is the state after a finished download and 9 the state after a failed one, as the
        // tests below confirm through their labels.
        assertTrue(LauncherHost.waitFor(() -> app.getState() == 16 || app.getState() == 9, 10000));
    }

    /** Runs the main thread's tasks one at a time until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs queued main-thread tasks one at a time, sleeping 5 ms while none are queued so
        // results from other threads can arrive. The condition is checked between tasks, so a
        // state that a later redraw replaces can still be seen. The loop fails after 10 s.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
    }

    @Test
    public void downloadWaitsThenShowsProgressThenInstall() throws Exception {
        startHome();
        RecommendApp app = game(0);
        view(0, R.id.actionTextView).performClick();
        // downloadApp sets state 4 synchronously inside the click, before any other thread runs.
        assertEquals(4, app.getState());
        // The cell's redraw is queued before any of the download's callbacks.
        runUntil(() -> "等待下载".equals(text(0, R.id.actionTextView)));
        // The waiting button is drawn disabled.
        assertFalse(view(0, R.id.actionTextView).isEnabled());

        // Stops at the first main-thread task after which the app is in state 2.
        runUntil(() -> app.getState() == 2);
        // The service's redraws come after its last callback: draw the cell as the next layout does.
        grid.getAdapter().getView(0, null, grid);
        ProgressBar bar = (ProgressBar) view(0, R.id.progressBar);
        int progress = app.getProgress();
        // In state 2 the progress bar replaces the action button.
        assertTrue(progress > 0 && progress <= 100 && shown(0, R.id.progressBar) && !shown(0, R.id.actionTextView));
        assertEquals(progress, bar.getProgress());
        // The bar's percentage label is read from its private text field by reflection.
        assertEquals(progress + "%", ReflectionHelpers.getField(bar, "text"));
        // The notification's progress extra matches too, since taskProgress sets it from the same
        // value.
        assertEquals(progress, notification(app).extras.getInt(Notification.EXTRA_PROGRESS));

        assertTrue(LauncherHost.waitFor(() -> app.getState() == 16, 10000));
        assertEquals("安装", text(0, R.id.actionTextView));
        // The file at the install path holds exactly the served bytes.
        assertArrayEquals(APK, read(app.getInstallPath()));
        assertEquals("安装", notification(app).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void channelInfoNamesTheApkAndAMissingApkFails() throws Exception {
        // lite.json's games replace the seeded ones, as the update check does.
        String lite = new String(read("stubs/data/lite.json"), "UTF-8").replace("${base}", server.baseUrl());
        UpdateHelper.saveRecommendConfig(context, 2, new JSONObject(lite).getJSONArray("games"), "", "");
        // The test waits until both rows are in the table before the home screen reads it.
        assertTrue(LauncherHost.waitFor(() -> DatabaseUtils.queryNumEntries(
                DatabaseManager.getInstance(context).getDatabase(), "recommend") == 2, 5000));
        startHome();

        download(1);
        assertEquals(16, game(1).getState());
        // The download URL is the server URL joined with the apk path, as toUrl builds it.
        assertEquals(server.baseUrl() + "game/demo2.apk", game(1).getDownloadUrl());

        download(0);
        // game/demo1.apk is never written to the folder, so game 0's download ends in state 9.
        assertEquals(9, game(0).getState());
        assertEquals("下载失败", text(0, R.id.failureTextView));
    }

    @Test
    public void installGoesToTheInstallerAndPackageAddedOpensIt() throws Exception {
        startHome();
        RecommendApp app = game(0);
        String name = app.getPackageName();
        download(0);
        // With no installer the install fails; a new try finds the whole apk already there.
        shadowOf(LauncherHost.app()).checkActivities(true);
        view(0, R.id.actionTextView).performClick();
        LauncherHost.waitFor(() -> false, 0);
        assertEquals(64, app.getState());
        assertEquals("安装失败", text(0, R.id.failureTextView));
        // Turned off again, so the installer intent below is recorded instead of throwing.
        shadowOf(LauncherHost.app()).checkActivities(false);
        download(0);
        assertEquals(16, app.getState());

        // Earlier started activities are dropped, so the next one read is the installer intent.
        shadowOf(LauncherHost.app()).clearNextStartedActivities();
        view(0, R.id.actionTextView).performClick();
        LauncherHost.waitFor(() -> false, 0);
        Intent installer = shadowOf(LauncherHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("file://" + app.getInstallPath(), installer.getDataString());
        // State 32: the installer started, and the cell shows the installing text and spinner
        // instead of the button.
        assertEquals(32, app.getState());
        assertTrue(shown(0, R.id.installingTextView) && shown(0, R.id.indeterminateProgressBar)
                && !shown(0, R.id.actionTextView));

        // The system installs the package, with a launch intent, and says so.
        PackageManager pm = context.getPackageManager();
        ComponentName main = new ComponentName(name, name + ".Main");
        // Registered before the broadcast, so the package has a launch intent when the broadcast
        // is handled.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
        // A package: URI, so the intent matches AppService's package filter and BroadcastHolder
        // can read the name.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));

        assertTrue(LauncherHost.waitFor(() -> "打开".equals(text(0, R.id.actionTextView)), 5000));
        // 256 is the installed state, drawn with the open label.
        assertEquals(256, app.getState());
        assertTrue(((List<AppInfo>) LauncherHost.appService.getLocalApps()).stream()
                .anyMatch(a -> a.getPackageName().equals(name)));
        // The newly installed app is first among the recent apps.
        assertEquals(name, ((AppInfo) LauncherHost.appService.getRecentApps().get(0)).getPackageName());
        // Exactly one install row for this package, in the form LaunchReporter.report writes.
        assertEquals(1, DatabaseUtils.queryNumEntries(RecommendDatabase.getInstance(context).getDatabase(),
                "record", "event = 'install' and attr = ?", new String[]{name}));
    }
}
