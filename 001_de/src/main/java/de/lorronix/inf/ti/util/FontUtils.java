package de.lorronix.inf.ti.util;

import java.awt.Font;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Provides utility methods to create a font table and to pick the right font out of it for a desired size. The size is the
 * floor of the desired size, i.e., the requested size if it is already available or the next smaller size
 * if it is not.
 * 
 */
public class FontUtils {

    private FontUtils() {

    }

    /**
     * One Font per size; a repeated size replaces the earlier entry.
     */
    public static SortedMap<Integer, Font> createFontTable(String family, int style, int... sizes) {
        SortedMap<Integer, Font> fonts = new TreeMap<Integer, Font>();
        for (int size : sizes) {
            Font font = new Font(family, style, size);
            fonts.put(size, font);
        }
        return fonts;
    }

    public static Font getFont(SortedMap<Integer, Font> fonts, int size) {
        // headMap(size + 1) holds keys up to and including size. E.g. with table {10, 12, 16},
        // size 14 gives 12 and size 8 gives null. Integer.MAX_VALUE overflows to MIN_VALUE and
        // also gives null.
        SortedMap<Integer, Font> head = fonts.headMap(size + 1);
        if (head.isEmpty()) {
            return null;
        } else {
            return head.get(head.lastKey());
        }
    }
}
