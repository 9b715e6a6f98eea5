/*
 * Relays each received SMS into the app as a local "Msg" broadcast, using the same extras keys as
 * NotificationService: an empty package, the sender as both ticker and title, and the message body
 * as text. Any exception is swallowed, so a malformed intent produces no broadcast.
 */
package ves.infinityteam.wintenlauncher.infinitynotificationutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class IncomingSms extends BroadcastReceiver  {

    // Get the object of SmsManager
    final SmsManager smsManager = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        try {

            if (bundle != null) {

                // A bundle without "pdus" makes the loop throw, and the empty catch ends handling.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                // Each PDU gets its own broadcast, so a message split over several PDUs arrives as
                // several parts.
                for (Object aPdusObj : pdusObj) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();

                    Intent i = new Intent("Msg");
                    i.putExtra("package","");
                    i.putExtra("ticker",senderNum);
                    i.putExtra("title",senderNum);
                    i.putExtra("text",message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);

                } // end for loop
            }

        } catch (Exception e) {
        }
    }
}
