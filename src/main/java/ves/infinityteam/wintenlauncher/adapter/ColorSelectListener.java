/*
 * Callback for a color pick, given its position, view, id, primary flag and mode.
 */
package ves.infinityteam.wintenlauncher.adapter;

import android.view.View;

public interface ColorSelectListener {
    public void onColorSelect(int position, View colorView, String id, boolean isPrimary, int mode);
}
