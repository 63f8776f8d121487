/*
 * Runs on KeymapWriter's single-thread executor, so writes queued by writeKeymapAsync happen one
 * at a time in order. The file holds an "[Origin]" block followed by the "[Keys]" section from
 * KeymapWriter.writeKeymapEntries, which KeymapReader later parses. The refresh request goes out
 * only after the file has been written and closed.
 */
package com.netease.androidlauncher.keymap2;

import android.content.Context;

import com.netease.androidlauncher.util.FilePathUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Rewrites the keymap file of packageName, then asks for a keymap refresh.
 */
final class KeymapWriteTask implements Runnable {
    final List entries;
    final String packageName;
    final int screenWidth;
    final int screenHeight;
    final Context context;

    KeymapWriteTask(List entries, String packageName, int screenWidth, int screenHeight, Context context) {
        this.entries = entries;
        this.packageName = packageName;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.context = context;
    }

    @Override
    public void run() {
        // With null entries, no file is written and no refresh is sent.
        if (entries != null) {
            String keymapPath = FilePathUtils.getKeymapPath(packageName);
            // false overwrites the whole file instead of appending. The writer is closed on a
            // failure too.
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(keymapPath, false))) {
                bufferedWriter.write("[Origin]\n");
                bufferedWriter.write("Netease\n");
                // This blank line ends the origin block. KeymapReader skips every line before
                // "[Keys]", so the block is never parsed as keys.
                bufferedWriter.write("\n");
                KeymapWriter.writeKeymapEntries(bufferedWriter, entries, screenWidth, screenHeight);
                bufferedWriter.flush();
                // Closing before the refresh ensures the file is complete when the host reloads
                // it. The second close from try-with-resources has no effect.
                bufferedWriter.close();
                // Only reached when every write succeeded; an IOException skips the refresh.
                KeymapRefresher.refreshKeymap(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
