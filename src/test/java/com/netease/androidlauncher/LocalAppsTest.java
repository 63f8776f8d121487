/*
 * Exercises the local-apps grid on the home screen and in EmptyActivity under Robolectric. It
 * covers opening the grid, long-press dragging a cell to reorder it, cancelling a drag, opening
 * the uninstall dialog, launching an app, refreshing on a package broadcast and showing the
 * launcher update dialog. Shared setup and lookups come from HomeScreenTest and LauncherHost by
 * static import. shown finds a fragment after a short wait and touch sends a touch event at a
 * cell's centre, so the tests drive the grid through touches and clicks.
 */
package com.netease.androidlauncher;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.androidlauncher.activity.EmptyActivity;
import com.netease.androidlauncher.fragment.LocalAppDialogFragment;
import com.netease.androidlauncher.fragment.UninstallAppDialogFragment;
import com.netease.androidlauncher.fragment.UpdateLauncherDialogFragment;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.service.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.netease.androidlauncher.HomeScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LauncherHost.*;

@RunWith(RobolectricTestRunner.class)
public class LocalAppsTest {

    /**
     * Returns the first fragment of the type attached to the activity, or null. The waitFor
     * condition never holds, so the full 100 ms is always waited out first, giving pending
     * fragment work time to run.
     */
    static <T extends Fragment> T shown(Activity activity, Class<T> type) throws Exception {
        waitFor(() -> false, 100);
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static void touch(GridView grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are the cell's centre relative to the grid, with down time and event
        // time both set to now.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2, 0));
    }

    @Test
    public void localEntryOpensGridWhoseDraggedOrderIsKeptAndUninstallEntry() throws Exception {
        base();
        install("com.demo.a");
        install("com.demo.b");
        install("com.demo.c");
        Activity home = startHome(false).get();
        laidOut(home.getWindow().getDecorView(), R.id.recentGridView, 3);
        home.findViewById(R.id.localLinearLayout).performClick();
        GridView grid = laidOut(shown(home, LocalAppDialogFragment.class).getView(), R.id.localGridView, 4);
        List<String> order = new ArrayList<>();
        // The starting order is read from the grid; only the set of four labels is checked, not
        // their positions.
        for (int i = 0; i < 4; i++) {
            order.add(name(grid, i));
        }
        assertTrue(order.containsAll(Arrays.asList("com.demo.a", "com.demo.b", "com.demo.c", home.getString(R.string.uninstall_hint))));

        // Long press the first cell, drag it over the third, let go.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        // 300 ms of main-looper time pass with the finger down before the move, which turns the
        // press into a drag. The floating image check below relies on the same wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        // Moving the first label to index 2 mirrors the drop: a, b, c and the uninstall entry
        // become b, c, a and the uninstall entry.
        order.add(2, order.remove(0));
        assertTrue(waitFor(() -> name(grid, 2).equals(order.get(2)), 2000));
        // A newly created AppService returns the dragged order, so the new order is stored and not
        // only held by the grid.
        assertEquals(order, Robolectric.buildService(AppService.class).create().get().getLocalApps().stream()
                .map(app -> ((AppInfo) app).getLabel()).collect(Collectors.toList()));

        // A cancelled drag takes the floating image away as a release does.
        ImageView floating = ReflectionHelpers.getField(grid, "dragImage");
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(floating.isAttachedToWindow());
        // ACTION_CANCEL rather than ACTION_UP ends this drag.
        touch(grid, MotionEvent.ACTION_CANCEL, grid.getChildAt(0));
        assertTrue(waitFor(() -> !floating.isAttachedToWindow(), 2000));

        // The index comes from the recorded order, which the drag changed.
        int uninstall = order.indexOf(home.getString(R.string.uninstall_hint));
        grid.performItemClick(grid.getChildAt(uninstall), uninstall, uninstall);
        assertNotNull(shown(home, UninstallAppDialogFragment.class));
    }

    @Test
    public void emptyActivityShowsOpensRefreshesAndOffersUpdate() throws Exception {
        base();
        install("com.demo.e1");
        ServiceController<AppService> service = Robolectric.buildService(AppService.class);
        // bindService calls are answered with this service's binder even though the service has
        // not been created yet.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AppService.class), service.get().onBind(null));
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).create();
        // An install heard before the service is bound changes nothing yet.
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("com.netease.androidlauncher.action.APP_INSTALLED"));
        service.create();
        EmptyActivity empty = controller.start().resume().visible().get();
        // One installed app plus the uninstall entry make two cells.
        GridView grid = laidOut(empty.getWindow().getDecorView(), R.id.localGridView, 2);
        assertEquals("com.demo.e1", name(grid, 0));
        assertEquals(empty.getString(R.string.uninstall_hint), name(grid, 1));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Clicking the app's cell starts that app.
        assertNotNull(started("com.demo.e1"));

        install("com.demo.e2");
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.e2")));
        // The system package-added broadcast alone refreshes the grid to three cells, with the new
        // app at index 2.
        assertEquals("com.demo.e2", name(laidOut(empty.getWindow().getDecorView(), R.id.localGridView, 3), 2));

        LocalBroadcastManager.getInstance(empty).sendBroadcast(new Intent("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE")
                .putExtra("apk", "/none.apk").putExtra("tip", "faster;fixed"));
        ListView tips = shown(empty, UpdateLauncherDialogFragment.class).getView().findViewById(R.id.contentListView);
        assertEquals(2, tips.getCount());
    }
}
