/*
 * Static settings shared across the app: an image Uri, null until set, and two modes that start at
 * 1.
 */
package ves.infinityteam.wintenlauncher.infinityutils;

import android.net.Uri;

public class LauncherConfig {
    public static Uri imageUri;
    public static int primaryMode = 1;
    public static int secondaryMode = 1;
}
