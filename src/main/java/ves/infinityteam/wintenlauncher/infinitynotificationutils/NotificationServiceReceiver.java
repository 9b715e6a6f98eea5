package ves.infinityteam.wintenlauncher.infinitynotificationutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Each received broadcast registers a new PhoneStateListener with the telephony service.
 */
public class NotificationServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent incomingIntent) {

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener customPhoneListener = new PhoneStateListener()
        {
            // Called on every call-state change, not only ringing, so incomingNumber may be empty.
            // Each call posts a "Msg" broadcast with the number as ticker and title.
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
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
