/*
 * Opens the uninstall dialog from the home screen with two user apps and one system app installed.
 * It then checks the grid cells, the button's text and enabled state through an uninstall that
 * succeeds and one that fails, and how cells are reused. setUp installs packages through the
 * shadow package manager, opens the dialog the way the local apps dialog would, and waits for the
 * grid to fill; each test then uses button to reach a cell's uninstall label. Uninstall results
 * arrive only when the test calls doPendingUninstallCallbacks, so the tests call it inside their
 * waitFor polls.
 */
package com.netease.androidlauncher;

import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.androidlauncher.activity.MainActivity;
import com.netease.androidlauncher.fragment.UninstallAppDialogFragment;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.release.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.LauncherHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The uninstall dialog of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    private PackageManager pm;
    private Fragment dialog;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        LauncherHost.stubServer();
        pm = LauncherHost.app().getPackageManager();
        install("com.demo.a", 0);
        install("com.demo.b", 0);
        // The system flag keeps this package out of the grid, so only a and b get cells.
        install("com.demo.system", ApplicationInfo.FLAG_SYSTEM);
        MainActivity home = LauncherHost.startHome(false).get();
        // The uninstall entry, as tapped in the local apps dialog.
        ((List<AppInfo>) LauncherHost.appService.getLocalApps()).stream().filter(a -> a.getType() == 3)
                .forEach(home::openApp);
        LauncherHost.waitFor(() -> false, 0);
        dialog = home.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UninstallAppDialogFragment).findFirst().get();
        grid = dialog.getView().findViewById(R.id.uninstallGridView);
        // Two apps padded to eight cells, waited for up to 5 s.
        assertTrue(LauncherHost.waitFor(() -> grid.getChildCount() == 8, 5000));
    }

    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        // The flags set on applicationInfo decide whether the package counts as a system app.
        shadowOf(pm).installPackage(info);
    }

    private TextView button(int position) {
        // The uninstall label inside the cell at a grid position; only cells currently laid out
        // can be reached this way.
        return grid.getChildAt(position).findViewById(R.id.uninstallTextView);
    }

    @Test
    public void uninstallShowsProgressThenSuccessAndCloseDismisses() throws Exception {
        // com.demo.a and com.demo.b, padded to eight cells without buttons.
        assertEquals("com.demo.a", ((AppInfo) grid.getAdapter().getItem(0)).getLabel());
        assertEquals(View.INVISIBLE, button(2).getVisibility());
        assertEquals("卸载", button(0).getText().toString());

        button(0).performClick();
        assertTrue(LauncherHost.waitFor(() -> "卸载中".equals(button(0).getText().toString()), 5000));
        // The button is disabled while the request is pending, so a second tap cannot send another
        // request.
        assertFalse(button(0).isEnabled());
        // The system acts once AppService has asked it.
        assertTrue(LauncherHost.waitFor(() -> {
            // Called on every poll because AppService sends the request to the package manager on
            // its own schedule, which may come after the first poll.
            shadowOf(pm).doPendingUninstallCallbacks();
            return "卸载成功".equals(button(0).getText().toString());
        }, 5000));
        // After success the button stays disabled.
        assertFalse(button(0).isEnabled());

        // The close image dismisses the dialog; once pending work runs, the dialog is no longer
        // added.
        dialog.getView().findViewById(R.id.closeImageView).performClick();
        LauncherHost.waitFor(() -> false, 0);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void reusedCellsShowTheirOwnPosition() {
        // An app's cell reused for padding is emptied; a padding cell reused for an app has its button.
        View cell = grid.getAdapter().getView(7, grid.getChildAt(0), grid);
        assertEquals("", ((TextView) cell.findViewById(R.id.nameTextView)).getText().toString());
        cell = grid.getAdapter().getView(0, grid.getChildAt(7), grid);
        assertEquals("com.demo.a", ((TextView) cell.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.uninstallTextView).getVisibility());
    }

    @Test
    public void failedUninstallGivesTheButtonBack() throws Exception {
        button(1).performClick();
        assertTrue(LauncherHost.waitFor(() -> "卸载中".equals(button(1).getText().toString()), 5000));
        // The package is gone before the system acts on the request: it fails.
        shadowOf(pm).deletePackage("com.demo.b");
        assertTrue(LauncherHost.waitFor(() -> {
            shadowOf(pm).doPendingUninstallCallbacks();
            return "卸载".equals(button(1).getText().toString());
        }, 5000));
        // On failure the button shows its initial label again and is enabled.
        assertTrue(button(1).isEnabled());
    }
}
