// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only (GradientImageView).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    private ColorTemplate() {}

    /**
     * Parses a hex colour such as "#1a2b3c", "1a2b3c" or an ARGB string from
     * Integer.toHexString(pixel) ("ff1a2b3c", or fewer digits when the alpha is small). Only the
     * red, green and blue parts are kept: the result is opaque.
     */
    public static int rgb(String hex) {
        String digits = hex.trim();
        if (digits.startsWith("#")) digits = digits.substring(1);
        if (digits.isEmpty() || digits.length() > 8) {
            throw new IllegalArgumentException("Not a hex colour: " + hex);
        }
        long value = Long.parseLong(digits, 16);
        int rgb = (int) (value & 0xFFFFFFL);
        return Color.rgb((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }
}
