package com.netease.androidlauncher.keymap2;

import android.content.Context;

import com.netease.androidlauncher.model.KeymapEntry;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeymapWriter {
    /**
     * A single thread, so writes run one at a time in submission order.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns at once; the file is written on the executor thread.
     */
    public static void writeKeymapAsync(Context context, String packageName, List entries, int screenWidth, int screenHeight) {
        executor.execute(new KeymapWriteTask(entries, packageName, screenWidth, screenHeight, context));
    }

    /**
     * Positions are divided by width and height. Output ends with an empty line,
     * which KeymapReader treats as the section end.
     */
    static void writeKeymapEntries(BufferedWriter bufferedWriter, List entries, int width, int height) throws IOException {
        bufferedWriter.write("[Keys]\n");
        int index = 0;
        int size = entries.size();
        while (index < size) {
            KeymapEntry keymapEntry = (KeymapEntry) entries.get(index);
            // Positions are stored as rounded percentages of the given width and height
            int x = (int) (keymapEntry.getX() / width * 100.0d + 0.5d);
            int y = (int) (keymapEntry.getY() / height * 100.0d + 0.5d);
            // Entries that round to 0 are omitted, and the reader drops such entries as well.
            if (x > 0 && y > 0) {
                bufferedWriter.write(keymapEntry.getKey() + " = " + keymapEntry.getLabel() + " (" + x + "," + y + ")\n");
            }
            index++;
        }
        bufferedWriter.write("\n");
    }
}
