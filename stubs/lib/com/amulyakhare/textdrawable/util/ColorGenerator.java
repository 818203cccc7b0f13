// Stand-in for the TextDrawable library's ColorGenerator (not served here): picks a colour from a
// fixed list of material colours by the key's hash, so one key always gets the same colour.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;

/**
 * Maps keys to colours of a fixed palette. {@link #MATERIAL} holds material design colours.
 */
public class ColorGenerator {

    /** Seventeen material design colours (300 shades). */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * The palette colour for {@code key}, chosen by its hashCode; a null key gets the first
     * colour.
     */
    public int getColor(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        return colors.get(Math.abs(hash % colors.size()));
    }
}
