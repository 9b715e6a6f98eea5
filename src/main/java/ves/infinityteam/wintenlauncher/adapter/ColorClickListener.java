/*
 * Callback for a color tap, given its position, id, primary flag, mode and view.
 */
package ves.infinityteam.wintenlauncher.adapter;

import android.view.View;

public interface ColorClickListener {
    public void onColorClick(int position, String id, boolean isPrimary, int mode, View view);
}
