/*
 * Checks the home screen against packages installed through Robolectric's package manager and
 * against the stub server. It covers the redirect to the invitation screen, the recommend grid's
 * cells and buttons, the recent grid's order after launches, the Back key and the Glide module.
 * Each test calls base() first, then starts the home screen through LauncherHost, finding started
 * activities with started and waiting for grids with laidOut. The recommend table is shared
 * between tests, so a test that replaces it empties it afterwards.
 */
package com.netease.androidlauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.module.ManifestParser;
import com.netease.androidlauncher.activity.MainActivity;
import com.netease.androidlauncher.apps.RecommendDao;
import com.netease.androidlauncher.config.GlideConfiguration;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.storage.DatabaseManager;
import com.netease.androidlauncher.update.UpdateHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LauncherHost.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static String base() throws Exception {
        // Returns the stub server's base URL; every test calls it before starting the home screen,
        // even when the result is unused.
        return stubServer().baseUrl();
    }

    /** The system installs a package labelled with its name, with a launch intent. */
    static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        // The label is the package name, so names shown in the grids can be compared with package
        // names.
        info.applicationInfo.nonLocalizedLabel = pkg;
        pm.installPackage(info);
        ComponentName main = pm.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main")).getComponentName();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter gives the package a launch intent, so launchApp can start it.
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Waits for a started activity whose URI holds the text. */
    static Intent started(String text) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains started activities until one's URI contains the text. Those that do not match
            // are consumed and lost, and once a match is found the loop stops, so the match is
            // kept.
            for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                found[0] = i.toUri(0).contains(text) ? i : null;
            }
            return found[0] != null;
        }, 5000);
        // Null when nothing matched within 5 s; the tests assert it is not null.
        return found[0];
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    static String name(GridView grid, int cell) {
        return text(grid.getChildAt(cell), R.id.nameTextView);
    }

    static GridView laidOut(View root, int id, int cells) throws Exception {
        GridView grid = root.findViewById(id);
        // Counts child views, which are only the cells drawn, not the adapter's whole count.
        assertTrue(waitFor(() -> grid.getChildCount() == cells, 5000));
        return grid;
    }

    @Test
    public void homeShowsGridsAndLocalEntryBehindTheRefusalAndSwallowsBack() throws Exception {
        base();
        install("com.demo.used");
        MainActivity home = startHome(false).get();
        // The refusal starts InvitationActivity and finishes the home screen; the grids are
        // checked behind it.
        assertNotNull(started("InvitationActivity"));
        assertTrue(home.isFinishing());
        View screen = home.getWindow().getDecorView();
        // Nine cells are drawn out of 16 games.
        GridView recommend = laidOut(screen, R.id.recommendGridView, 9);
        assertEquals(16, recommend.getCount());
        assertEquals("大话西游", name(recommend, 0));
        // A jump to the last game draws positions past those drawn so far.
        recommend.setSelection(15);
        assertTrue(waitFor(() -> recommend.getLastVisiblePosition() == 15, 5000));
        // The package installed above fills the one recent cell.
        assertEquals("com.demo.used", name(laidOut(screen, R.id.recentGridView, 1), 0));
        assertTrue(home.findViewById(R.id.localLinearLayout).hasOnClickListeners());

        // The finishing flag set by the refusal is cleared, so the Back check starts from false.
        shadowOf(home).resetIsFinishing();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back, both down and up, leaves the home screen running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void savedAccountRefusedOrActivationUnreachableOpensInvitation() throws Exception {
        base();
        // The stand-in answers NotActivated for this account.
        app().getSharedPreferences("invitation.sp", 0).edit().putString("id", "unknown").commit();
        startHome(false);
        assertNotNull(started("InvitationActivity"));

        // An activation URL on local port 1, which the test treats as unreachable, also leads to
        // InvitationActivity.
        app().getSharedPreferences("update.sp", 0).edit().putString("activate_Url", "http://127.0.0.1:1/").commit();
        startHome(false);
        assertNotNull(started("InvitationActivity"));
    }

    @Test
    public void recommendCellShowsGameMarksGiftAndActionOfItsState() throws Exception {
        String base = base();
        // ${base} in lite.json is replaced by the stub server's URL, so its links point at the
        // server.
        JSONObject lite = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/lite.json")), "UTF-8").replace("${base}", base));
        // Installed before the config is saved, so the second cell's button reads as open.
        install("com.demo.game2");
        UpdateHelper.saveRecommendConfig(app(), lite.getInt("dataVersion"), lite.getJSONArray("games"), base, base);
        try {
            assertTrue(waitFor(() -> RecommendDao.loadRecommendations(app()).size() == 2, 5000));
            MainActivity home = startHome(false).get();
            GridView grid = laidOut(home.getWindow().getDecorView(), R.id.recommendGridView, 2);
            View first = grid.getChildAt(0);
            View second = grid.getChildAt(1);
            assertEquals("演示游戏一", text(first, R.id.nameTextView));
            // The size shows 440 bytes, formatted the way the system formats file sizes.
            assertEquals(Formatter.formatFileSize(home, 440), text(first, R.id.sizeTextView));
            assertEquals("第一个演示游戏", text(first, R.id.descriptionTextView));
            // Only the first game carries the new mark.
            assertEquals(View.VISIBLE, first.findViewById(R.id.newImageView).getVisibility());
            assertEquals(View.INVISIBLE, second.findViewById(R.id.newImageView).getVisibility());
            assertEquals(View.INVISIBLE, first.findViewById(R.id.giftImageView).getVisibility());
            assertEquals(home.getString(R.string.app_download), text(first, R.id.actionTextView));
            assertEquals(home.getString(R.string.app_open), text(second, R.id.actionTextView));

            second.findViewById(R.id.giftImageView).performClick();
            // The gift opens the stub server's gift.html through a VIEW intent.
            assertEquals(Intent.ACTION_VIEW, started(base + "gift.html").getAction());
        } finally {
            // The table outlives the test: emptied, the next home screen seeds it again.
            DatabaseManager.getInstance(app()).getDatabase().delete("recommend", null, null);
        }
    }

    @Test
    public void recentTapOnceEachResumeAndOpenButtonStartAppAndPutItFirst() throws Exception {
        base();
        install("com.demo.one");
        install("com.demo.two");
        install("com.netease.my");
        ActivityController<MainActivity> controller = startHome(false);
        View screen = controller.get().getWindow().getDecorView();
        GridView recent = laidOut(screen, R.id.recentGridView, 3);
        String last = name(recent, 2);
        // performItemClick is given the cell index as both position and id.
        recent.performItemClick(recent.getChildAt(2), 2, 2);
        assertNotNull(started(last));
        // The started app moves to the first recent cell within 2 s.
        assertTrue(waitFor(() -> name(recent, 0).equals(last), 2000));

        String other = name(recent, 1);
        recent.performItemClick(recent.getChildAt(1), 1, 1);
        // waitFor with a false condition just lets 300 ms pass; after that the order is unchanged,
        // so a second tap within the same resume started nothing.
        waitFor(() -> false, 300);
        assertEquals(last, name(recent, 0));
        // Pausing and resuming the home screen lets a recent tap launch again.
        controller.pause().resume();
        recent.performItemClick(recent.getChildAt(1), 1, 1);
        assertNotNull(started(other));

        // The seeded game com.netease.my, second cell, is installed: its button opens it.
        View cell = laidOut(screen, R.id.recommendGridView, 9).getChildAt(1);
        // The seeded game's cell shows the open label.
        assertEquals(app().getString(R.string.app_open), text(cell, R.id.actionTextView));
        cell.findViewById(R.id.actionTextView).performClick();
        assertNotNull(started("com.netease.my"));
        // Opening from the recommend grid also puts the app first in the recent grid.
        assertTrue(waitFor(() -> name(recent, 0).equals("com.netease.my"), 2000));
    }

    @Test
    public void glideConfigurationIsTheManifestsGlideModule() {
        // Passes when the manifest's Glide module entries include a GlideConfiguration.
        assertTrue(new ManifestParser(app()).parse().stream().anyMatch(m -> m instanceof GlideConfiguration));
    }
}
