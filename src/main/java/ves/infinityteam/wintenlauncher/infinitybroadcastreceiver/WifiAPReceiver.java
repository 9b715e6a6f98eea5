/*
 * Swaps the home screen's hotspot button icon when the hotspot state broadcast arrives, and shows
 * the pressed icon only for the enabled state.
 */
package ves.infinityteam.wintenlauncher.infinitybroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ImageButton;

import ves.infinityteam.wintenlauncher.HomeLauncherActivity;
import ves.infinityteam.wintenlauncher.R;

public class WifiAPReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action))
        {
            // The button is a static field of HomeLauncherActivity, so it must be set before this
            // broadcast arrives. A missing state extra reads as 0 and shows the unpressed icon.
            ImageButton hotspotButton = HomeLauncherActivity.hotspotButton;
            // 13 is the hotspot "enabled" state
            if(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == 13)
                hotspotButton.setImageResource(R.drawable.slider_setting_hotspot);
            else
                hotspotButton.setImageResource(R.drawable.unpressed_slider_setting_hotspot);
        }
    }
}
