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
    public static void writeKeymapAsync(Context context, String str, List list, int i, int i2) {
        executor.execute(new KeymapWriteTask(list, str, i, i2, context));
    }

    /**
     * i and i2 are the width and height positions are divided by. Output ends with an empty line,
     * which KeymapReader treats as the section end.
     */
    static void writeKeymapEntries(BufferedWriter bufferedWriter, List list, int i, int i2) throws IOException {
        bufferedWriter.write("[Keys]\n");
        int i3 = 0;
        int size = list.size();
        while (i3 < size) {
            KeymapEntry keymapEntry = (KeymapEntry) list.get(i3);
            // Positions are stored as rounded percentages of the given width and height
            int x = (int) (((keymapEntry.getX() * 1.0d) / ((double) i)) * 100.0d + 0.5d);
            int y = (int) (((keymapEntry.getY() * 1.0d) / ((double) i2)) * 100.0d + 0.5d);
            // Entries that round to 0 are omitted, and the reader drops such entries as well.
            if (x > 0 && y > 0) {
                bufferedWriter.write(keymapEntry.getKey() + " = " + keymapEntry.getLabel() + " (" + x + "," + y + ")\n");
            }
            i3++;
        }
        bufferedWriter.write("\n");
    }
}
