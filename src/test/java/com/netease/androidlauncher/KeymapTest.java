/*
 * Drives the keymap overlay and editor end to end through the launcher's local HTTP endpoints, the
 * foreground-app monitor and package broadcasts. It then checks the windows added to
 * WindowManagerGlobal and the keymap file on disk. Helpers put a package on top of
 * ActivityManager's process list and wait for the app service to report it, send GET requests and
 * read the status, and find window roots and nested child views by class. Most checks poll with
 * waitFor, because requests are handled off the test thread and window removal finishes on the
 * main looper.
 */
package com.netease.androidlauncher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.androidlauncher.keymap2.KeymapReader;
import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.util.FilePathUtils;
import com.netease.androidlauncher.widget.DragRelativeLayout;
import com.netease.androidlauncher.widget.SkillWidget;
import com.netease.androidlauncher.widget.SwipeHoldWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.LauncherHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.LauncherHost.app;
import static stubs.LauncherHost.waitFor;

@RunWith(RobolectricTestRunner.class)
public class KeymapTest {
    /**
     * Assigned in setUp for each test; the editor section reads its refresh hit count.
     */
    private static StubServer server;

    @Before
    public void setUp() throws IOException {
        server = LauncherHost.stubServer();
    }

    /**
     * Keymaps and the foreground app in one flow: the keymap windows are singletons bound to the
     * first test's window manager, so a second test in this JVM could not see them. The foreground
     * app is set by putting its process on top (ForegroundAppMonitor); the keymap server's requests
     * toggle its overlay and editor.
     */
    @Test
    public void keymapWindowsFollowServerRequestsAndForegroundApp() throws Exception {
        // With no keymap file for the top package, a refresh only shows the empty-keymap toast and
        // adds no overlay window.
        startHomeWithTop("com.demo.none");
        assertEquals(200, get("/keymap/refresh"));
        assertTrue(waitFor(() -> app().getString(R.string.keymap_empty).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(window(RelativeLayout.class));

        String pkg = "com.demo.keys";
        String path = FilePathUtils.getKeymapPath(pkg);
        try (FileWriter out = new FileWriter(path)) {
            // Three keys: two swipe-holds at the centre and one tap at 25% across and 75% down.
            out.write("[Keys]\nW = SwipeHold Up (50,50)\nA = SwipeHold Left (50,50)\nJ = Tap (25,75)\n");
        }
        activate(pkg);
        assertEquals(200, get("/keymap/refresh"));
        assertTrue(waitFor(() -> window(RelativeLayout.class) != null, 3000));
        ViewGroup overlay = window(RelativeLayout.class);
        // The overlay's tag is 1 while it is shown and drops to 0 once it is closed, as checked
        // below.
        assertEquals(1, overlay.getTag());
        // texts puts a space before each non-empty label in depth-first order, which lists W and A
        // before J.
        assertEquals(" W A J", texts(overlay, new StringBuilder()).toString());
        RelativeLayout.LayoutParams tap = (RelativeLayout.LayoutParams) overlay.getChildAt(1).getLayoutParams();
        // J's centre is its left margin plus half its width, and its top margin plus half its
        // height: 25% of 1280 = 320 and 75% of 720 = 540.
        assertEquals(320, tap.leftMargin + (tap.width >> 1));
        assertEquals(540, tap.topMargin + (tap.height >> 1));
        // A second refresh for the same package toggles the overlay off.
        assertEquals(200, get("/keymap/refresh"));
        assertTrue(closed(RelativeLayout.class));
        assertEquals(0, overlay.getTag());

        // The editor loads the file; J is retyped as K, the swipe-hold is closed, Save keeps K.
        DragRelativeLayout editor = openEditor();
        SkillWidget skill = child(editor, SkillWidget.class);
        EditText key = child(skill, EditText.class);
        assertEquals("J", key.getText().toString());
        // One K key press replaces the text rather than appending to it, so the field holds K and
        // not JK.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K));
        assertEquals("K", key.getText().toString());
        SwipeHoldWidget swipe = child(editor, SwipeHoldWidget.class);
        // Clicking child 1 of the swipe-hold widget closes it and takes it out of the editor.
        swipe.getChildAt(1).performClick();
        assertNull(swipe.getParent());
        // The hit count is taken before Save, so the wait below detects the refresh that follows
        // saving.
        int hits = server.refreshKeymapHits();
        editor.findViewById(R.id.saveTextView).performClick();
        assertTrue(closed(DragRelativeLayout.class));
        assertEquals(0, editor.getTag());
        assertTrue(waitFor(() -> server.refreshKeymapHits() > hits, 5000));
        Map<String, KeymapEntry> saved = KeymapReader.loadKeymap(path);
        // Only K is saved. Closing the one swipe-hold widget removed both W and A, and K keeps J's
        // label and position.
        assertEquals(Collections.singleton("K"), saved.keySet());
        assertEquals("Tap", saved.get("K").getLabel());
        assertEquals(25.0, saved.get("K").getX(), 0);
        assertEquals(75.0, saved.get("K").getY(), 0);

        // Cancel and Back close it. A press on the basic group's tap first adds a tap there, in a
        // window 100 px below the screen's top too.
        DragRelativeLayout opened = openEditor();
        View press = opened.findViewById(R.id.pressImageView);
        int[] at = new int[2];
        press.getLocationInWindow(at);
        // The event is built 100 px below the press's centre and then shifted back by
        // offsetLocation. Its local position therefore hits the press while its original
        // coordinates lie lower, as in a window placed 100 px down.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + press.getWidth() / 2, at[1] + press.getHeight() / 2 + 100, 0);
        down.offsetLocation(0, -100);
        int children = opened.getChildCount();
        opened.dispatchTouchEvent(down);
        // The press adds exactly one child, the new tap.
        assertEquals(children + 1, opened.getChildCount());
        opened.findViewById(R.id.cancelTextView).performClick();
        assertTrue(closed(DragRelativeLayout.class));
        openEditor().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(closed(DragRelativeLayout.class));
        // A path the server does not handle answers 404.
        assertEquals(404, get("/other"));

        // Foreground app: the same package named again keeps the overlay and editor, a new top process closes them.
        assertEquals(200, get("/keymap/refresh"));
        openEditor();
        app().sendBroadcast(new Intent("com.netease.androidlauncher.action.PACKAGE_ACTIVATED", Uri.parse("package:" + pkg)));
        assertTrue(waitFor(() -> window(RelativeLayout.class) != null, 3000));
        assertTrue(window(DragRelativeLayout.class) != null);
        // A different top process closes both overlay and editor without any request.
        activate("com.demo.other");
        assertTrue(closed(RelativeLayout.class));
        assertTrue(closed(DragRelativeLayout.class));
    }

    /** Opens the home screen with ApiService, then puts pkg on top once the launcher was seen there. */
    private static void startHomeWithTop(String pkg) throws InterruptedException {
        LauncherHost.startHome(true);
        // The monitor must have reported the launcher itself before the process list is replaced.
        assertTrue(waitFor(() -> app().getPackageName().equals(foreground()), 3000));
        activate(pkg);
    }

    /** Puts pkg's process on top, behind a cached one in the list, and waits for the monitor to name it. */
    private static void activate(String pkg) throws InterruptedException {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The cached process is listed first, so the monitor has to pick the top package by
        // importance, not by list position.
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo("com.demo.cached", 2, null);
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(pkg, 1, null);
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Arrays.asList(cached, top));
        // Returns only once the service's foregroundPackage field equals pkg; the assertion fails
        // after 3 s.
        assertTrue(waitFor(() -> pkg.equals(foreground()), 3000));
    }

    private static String foreground() {
        // Reads the private foregroundPackage field of the service that LauncherHost holds, by
        // reflection.
        return ReflectionHelpers.getField(LauncherHost.appService, "foregroundPackage");
    }

    private static DragRelativeLayout openEditor() throws Exception {
        // Each /keymap/set request opens the editor window, whose tag is 1 while it is shown.
        assertEquals(200, get("/keymap/set"));
        assertTrue(waitFor(() -> window(DragRelativeLayout.class) != null, 3000));
        DragRelativeLayout editor = window(DragRelativeLayout.class);
        assertEquals(1, editor.getTag());
        return editor;
    }

    private static int get(String path) throws IOException {
        // Only the status code is read, and the connection is closed in finally even if reading it
        // throws.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:6666" + path).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** Window removal is finished by a message on the main looper. */
    private static boolean closed(Class<? extends View> type) throws InterruptedException {
        // True once no window root of exactly this class is left; false after 3 s.
        return waitFor(() -> window(type) == null, 3000);
    }

    /** The root of the window whose class is exactly type. */
    private static <T extends View> T window(Class<T> type) {
        // mViews is the private list of root views of the windows added through
        // WindowManagerGlobal.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View v : views) {
            // An exact class match keeps a search for one class from returning a root of a
            // subclass.
            if (v.getClass() == type) {
                return type.cast(v);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first view that is an instance of type, checking each
     * child before the views nested below it, or null if none matches.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            } else if (v instanceof ViewGroup && child((ViewGroup) v, type) != null) {
                return child((ViewGroup) v, type);
            }
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A TextView with empty text adds nothing; any view that is a group is walked in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
