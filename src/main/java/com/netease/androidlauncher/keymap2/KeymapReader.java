/*
 * Reads a keymap file and turns its "[Keys]" section into an ArrayMap from key to KeymapEntry.
 * loadKeymap scans for the header, and readKeySection gathers lines up to the section end.
 * parseKeymap then splits each line into key, label and coordinates. A missing file, a missing
 * header or an empty section all give null, not an empty map. The line format matches what
 * KeymapWriter writes.
 */
package com.netease.androidlauncher.keymap2;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.netease.androidlauncher.model.KeymapEntry;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class KeymapReader {
    public static ArrayMap loadKeymap(String fullFilePath) {
        // Stays empty if opening or reading fails, which makes parseKeymap return null.
        String keySection = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fullFilePath)));
            // Skip lines until the "[Keys]" header, then read that section
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // The header must be the whole line and matches regardless of case: "[keys]"
                    // matches, " [Keys]" does not.
                    if (!"[Keys]".equalsIgnoreCase(line)) {
                        continue;
                    }
                    keySection = readKeySection(reader);
                } else {
                    // End of file without a header gives an empty section.
                    keySection = "";
                }
                // Either branch ends the loop, so the file is scanned only until the header or the
                // end.
                reader.close();
                break;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parseKeymap(keySection);
    }

    private static String readKeySection(BufferedReader reader) {
        String keySection = "";
        try {
            try {
                // The section ends at the end of the file or at an empty line
                while (true) {
                    String line = reader.readLine();
                    // A one-character line also ends the section, just like an empty line.
                    if (line == null || line.length() <= 1) {
                        return keySection;
                    }
                    // Each kept line gets its newline back, so parseKeymap can split the section
                    // again.
                    keySection = keySection + line + "\n";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        return keySection;
    }

    /**
     * Duplicate keys keep the last line's entry. Lines not in the "key = label (x,y)" form, without
     * exactly two numeric coordinates, or with a coordinate of zero or below, are dropped.
     */
    private static ArrayMap parseKeymap(String keySection) {
        if (TextUtils.isEmpty(keySection)) {
            return null;
        }
        // Runs of two or more spaces are collapsed first, so "A  =  Jump" becomes "A = Jump" and
        // the fixed " = " and " (" separators can be found.
        String[] lines = collapseSpaces(keySection).split("\n");
        ArrayMap arrayMap = new ArrayMap(lines.length);
        for (int i = 0; i < lines.length; i++) {
            // Line format: "key = label (x,y)"
            String line = lines[i];
            // Example: "A = Jump (30,40)" gives keyEndIndex 1, codeStartIndex 8 and codeEndIndex
            // 15. That yields key "A", label "Jump" and code "30,40".
            int keyEndIndex = line.indexOf(" = ");
            int codeStartIndex = line.lastIndexOf(" (");
            int codeEndIndex = line.lastIndexOf(")");
            // Checks that " = " exists, that " (" comes after it and that ")" follows. Otherwise
            // the substrings below would have bad bounds. lastIndexOf allows the label itself to
            // contain " (".
            if (keyEndIndex < 0 || codeStartIndex < keyEndIndex + " = ".length()
                    || codeEndIndex < codeStartIndex + " (".length()) {
                continue;
            }
            String key = line.substring(0, keyEndIndex);
            String label = line.substring(keyEndIndex + " = ".length(), codeStartIndex);
            String[] splitCode = line.substring(codeStartIndex + " (".length(), codeEndIndex).split(",");
            if (splitCode.length == 2) {
                try {
                    // Double.parseDouble ignores leading and trailing whitespace, so "30, 40" also
                    // parses.
                    double x = Double.parseDouble(splitCode[0]);
                    double y = Double.parseDouble(splitCode[1]);
                    if (x > 0 && y > 0) {
                        arrayMap.put(key, new KeymapEntry(key, label, x, y));
                    }
                } catch (NumberFormatException e) {
                    // Not a number: the line is dropped.
                }
            }
        }
        return arrayMap;
    }

    private static String collapseSpaces(String text) {
        // Only spaces are collapsed; tabs and other whitespace stay as they are.
        return Pattern.compile(" {2,}").matcher(text).replaceAll(" ");
    }
}
