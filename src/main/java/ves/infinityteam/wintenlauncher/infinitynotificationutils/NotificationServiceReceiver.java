/*
 * Relays phone call-state changes as local "Msg" broadcasts in the same shape as the SMS and
 * notification relays: an empty package and text, with the caller number as ticker and title.
 */
package ves.infinityteam.wintenlauncher.infinitynotificationutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * The first received broadcast registers a PhoneStateListener with the telephony service; later
 * broadcasts leave it as it is.
 */
public class NotificationServiceReceiver extends BroadcastReceiver {
    /**
     * Static, so one listener persists across receiver instances for the life of the process; it
     * keeps the context from the broadcast that created it.
     */
    private static PhoneStateListener customPhoneListener;

    @Override
    public void onReceive(final Context context, final Intent incomingIntent) {
        if (customPhoneListener != null) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        customPhoneListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                // Every state change sends a broadcast, and the state itself is not included, so
                // receivers can't tell ringing from hang-up.
                super.onCallStateChanged(state, incomingNumber);

                System.out.println("incomingNumber : "+incomingNumber);
                Intent i=new Intent("Msg");
                i.putExtra("package", "");
                i.putExtra("ticker", incomingNumber);
                i.putExtra("title",incomingNumber);
                i.putExtra("text","");
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        };

        telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
