/*
 * Builds a fixed list of 125 opaque colors from HSV values. It holds 19 full-strength hues, 57
 * paler tints, 38 darker shades and then 11 grays running from black to white.
 */
package ves.infinityteam.wintenlauncher.infinityutils;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorPalette {
    private static int step = 40;

    /**
     * Alpha is fixed at 255, so every color it returns is fully opaque.
     */
    public static int hsvToColor(float hue, float saturation, float value) {

        int opacity = 255;

        float[] hsv = {hue, saturation, value};

        return Color.HSVToColor(opacity, hsv);
    }

    public static ArrayList buildPalette() {
        ArrayList colors = new ArrayList();

        // Hue runs 0, 20, … 360, which is 19 steps, so each hue loop adds 19 times its number of
        // add calls.
        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(hsvToColor(hue, 1, 1));
        }

        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(hsvToColor(hue, 0.25f, 1));
            colors.add(hsvToColor(hue, 0.5f, 1));
            colors.add(hsvToColor(hue, 0.75f, 1));
        }

        for (int hue = 0; hue <= 360; hue += 20) {
            colors.add(hsvToColor(hue, 1, 0.5f));
            colors.add(hsvToColor(hue, 1, 0.75f));
        }

        // Value steps 0/10 to 10/10 with zero saturation, so this adds 11 grays from black to
        // white.
        for (int value = 0; value <= 10; value++) {
            colors.add(hsvToColor(0, 0, value / 10f));
        }

        return colors;
    }
}
