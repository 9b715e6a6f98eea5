/*
 * Receives telephony signal updates and turns the GSM strength into a 0–4 bar level. It logs a
 * rough quality label and passes the level to the home activity's static icon setter. The last
 * reading stays public in gsmSignal.
 */
package ves.infinityteam.wintenlauncher.infinityutils;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;

import ves.infinityteam.wintenlauncher.HomeLauncherActivity;

public class SignalStrengthListener extends PhoneStateListener {
    public int gsmSignal = 0;


    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // On the GSM scale the value is 0–31, and 99 means unknown.
        gsmSignal = signalStrength.getGsmSignalStrength();
        Log.e(getClass().getCanonicalName(), "------ gsm signal --> " + gsmSignal);

        if (gsmSignal > 30)
            Log.e(getClass().getCanonicalName(), "Signal GSM : Good");
        else if (gsmSignal > 20 && gsmSignal < 30)
            Log.e(getClass().getCanonicalName(), "Signal GSM : Avarage");
        else if (gsmSignal < 20 && gsmSignal > 3)
            Log.e(getClass().getCanonicalName(), "Signal GSM : Week");
        else if (gsmSignal < 3)
            Log.e(getClass().getCanonicalName(), "Signal GSM : Very week");

        if(gsmSignal<0)
            gsmSignal=-gsmSignal;

        int newLevel = 0;

        // Maps the reading to bars. For example, 10 gives 3 and 5 gives 2. A value of 99 or
        // anything at or below 2 leaves the level at 0.
        if (gsmSignal > 2 && gsmSignal != 99) {
            if (gsmSignal >= 12)
                newLevel = 4;
            else if (gsmSignal >= 8)
                newLevel = 3;
            else if (gsmSignal >= 5)
                newLevel = 2;
            else
                newLevel = 1;

        }
        Log.e(getClass().getCanonicalName(), "getGsmLevel" + newLevel);
        // Called on every update, even when the level has not changed.
        HomeLauncherActivity.setSignalIcon(newLevel);


    }
}
