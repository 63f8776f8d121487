/*
 * Checks, under Robolectric, three rules of the keymap code: which files and lines KeymapReader
 * turns down, that key label views set their text size in pixels, and how KeymapWriter turns
 * screen coordinates into stored percentages. Keymap files sit at the path FilePathUtils gives for
 * a package name, so the reader and writer tests meet the same files. The writer test reads its
 * output back with KeymapReader once a local stub server has seen one keymap refresh request.
 */
package com.netease.androidlauncher;

import android.content.Context;
import android.widget.TextView;

import com.netease.androidlauncher.keymap2.KeymapReader;
import com.netease.androidlauncher.keymap2.KeymapWriter;
import com.netease.androidlauncher.model.KeymapEntry;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.util.FilePathUtils;
import com.netease.androidlauncher.widget.KeyEditText;
import com.netease.androidlauncher.widget.SkillView;
import com.netease.androidlauncher.widget.SwipeHoldLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import stubs.LauncherHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeymapRulesTest {

    /** KeymapReader: what gives no keymap, and which lines it drops. */
    @Test
    public void readerDropRules() throws IOException {
        // A package with no file at its path yields null rather than an empty map.
        assertNull(KeymapReader.loadKeymap(FilePathUtils.getKeymapPath("com.demo.missing")));
        // A file with no keys section header yields null even though it holds a well-formed line.
        assertNull(KeymapReader.loadKeymap(write("noheader", "[Origin]\nNetease\n\nW = Tap (10,10)\n")));
        // A header followed at once by a blank line also gives null: the blank line ends the
        // section before any key, just as K after the blank line below is dropped.
        assertNull(KeymapReader.loadKeymap(write("empty", "[Keys]\n\nW = Tap (10,10)\n")));

        Map<String, KeymapEntry> map = KeymapReader.loadKeymap(write("rules", "[Origin]\nNetease\n\n[keys]\n"
                + "W = Tap (0,5)\nA = Tap (5,-1)\nS = Tap (1,2,3)\nE = Tap (7)\n"
                + "R Tap (5,5)\nQ = Tap 5,5)\nT = Tap (5,5\nU = (5,5)\n"
                + "D  =   SwipeHold Right   (10,20)\nJ = Tap (1,1)\nJ = Tap (30,40)\n\nK = Tap (9,9)\n"));
        // Of the twelve key lines only D and J survive. W has a zero coordinate and A a negative
        // one, S has three numbers and E one, R lacks '=', Q and T each lack a bracket, U lacks a
        // label, and K follows a blank line. The lowercase header is accepted.
        assertEquals(new HashSet<>(Arrays.asList("D", "J")), map.keySet());
        // Spaces around '=' and before the bracket are trimmed, and the single space inside the
        // label is kept.
        assertEquals("SwipeHold Right", map.get("D").getLabel());
        assertEquals(10.0, map.get("D").getX(), 0);
        // The second J line replaces the first, so the later (30,40) wins.
        assertEquals(30.0, map.get("J").getX(), 0);
        assertEquals(40.0, map.get("J").getY(), 0);
    }

    /** Key labels in the overlay and the editor take their text sizes as pixels, at any density. */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void keyTextSizesArePixels() {
        Context app = LauncherHost.app();
        // getDimensionPixelSize converts the dimen to pixels. At xhdpi the density is 2, so a view
        // that applied this value again as sp or dp would report twice as much and fail.
        float label = app.getResources().getDimensionPixelSize(R.dimen.keymap_key_text_size);
        assertEquals(label, ((TextView) new SkillView(app, new KeymapEntry("J", "Tap", 1, 1)).getChildAt(0)).getTextSize(), 0);
        assertEquals(label, ((TextView) new SwipeHoldLayout(app).getChildAt(0)).getTextSize(), 0);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.keymap_edit_key_text_size), new KeyEditText(app).getTextSize(), 0);
    }

    /** KeymapWriter stores rounded percentages of the screen and leaves out what rounds to 0. */
    @Test
    public void writerRoundsToPercentages() throws Exception {
        // Port 0 lets the stub server take any free port, and the launcher is pointed at whatever
        // base URL it gets.
        StubServer server = new StubServer(0);
        server.start();
        LauncherHost.pointAt(server.baseUrl());
        KeymapWriter.writeKeymapAsync(LauncherHost.app(), "com.demo.write", Arrays.asList(
                new KeymapEntry("W", "SwipeHold Up", 640, 360),
                new KeymapEntry("J", "Tap", 326, 90),
                new KeymapEntry("K", "Tap", 7, 4),
                new KeymapEntry("L", "Tap", 1279, 719),
                new KeymapEntry("X", "Tap", 6, 360),
                new KeymapEntry("Y", "Tap", 640, 3)), 1280, 720);
        // The write runs off the test thread, so one refresh hit on the stub server is taken as
        // the sign that the file is written.
        assertTrue(LauncherHost.waitFor(() -> server.refreshKeymapHits() == 1, 5000));
        Map<String, KeymapEntry> map = KeymapReader.loadKeymap(FilePathUtils.getKeymapPath("com.demo.write"));
        // Each position is divided by the 1280 by 720 size and rounded. X at 6/1280 = 0.47% and Y
        // at 3/720 = 0.42% round to 0, so both are left out.
        assertEquals(new HashSet<>(Arrays.asList("W", "J", "K", "L")), map.keySet());
        assertEquals("SwipeHold Up", map.get("W").getLabel());
        assertPosition(map.get("W"), 50, 50);
        // 326/1280 = 25.47% rounds down to 25, and 90/720 = 12.5% rounds up to 13.
        assertPosition(map.get("J"), 25, 13);
        // 7/1280 = 0.55% and 4/720 = 0.56% both round up to 1, so small positive values are kept.
        assertPosition(map.get("K"), 1, 1);
        // 1279/1280 = 99.92% and 719/720 = 99.86% both round to 100.
        assertPosition(map.get("L"), 100, 100);
        server.stop();
    }

    /**
     * Compares with a delta of 0, so stored percentages must match the whole numbers exactly.
     */
    private static void assertPosition(KeymapEntry entry, double x, double y) {
        assertEquals(x, entry.getX(), 0);
        assertEquals(y, entry.getY(), 0);
    }

    /**
     * Writes text to the keymap path of the given name and returns that path. Try-with-resources
     * closes the writer, so the whole text is on disk before the reader opens it.
     */
    private static String write(String name, String text) throws IOException {
        String path = FilePathUtils.getKeymapPath(name);
        try (FileWriter out = new FileWriter(path)) {
            out.write(text);
        }
        return path;
    }
}
