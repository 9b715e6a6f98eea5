/*
 * Listens for posted notifications and re-sends each one as a local "Msg" broadcast. The broadcast
 * carries package, ticker, title, text and content intent, plus the small icon as PNG bytes when
 * it loads. The icon id belongs to the posting app, so it is resolved through that app's package
 * context and drawn into a bitmap sized by toPixels. appContext, set in onCreate, is the context
 * used for sending. Removed notifications are not forwarded.
 */
package ves.infinityteam.wintenlauncher.infinitynotificationutils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

public class NotificationService extends NotificationListenerService {

    Context appContext;
    /**
     * Converts dp to pixels as dp / 160 * densityDpi; for example, 20 dp at 480 dpi gives 60 px. A
     * null context falls back to system resources.
     */
    public static float toPixels(final float dp, final Context context) {
        final Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp / DisplayMetrics.DENSITY_DEFAULT * metrics.densityDpi;
    }


    public static Bitmap drawableToBitmap (Activity activity, Drawable drawable) {
        int size = (int) toPixels(20, activity);
        Bitmap bitmap;

        // Drawables with no intrinsic size, such as plain colors, get a 1x1 bitmap; others are
        // stretched to fill a 20 dp square.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bitmap icon = null;
        String packrec = sbn.getPackageName();
        String ticker = "";
        if (sbn.getNotification().tickerText != null) {
            ticker = sbn.getNotification().tickerText.toString();
        }
         Bundle extras = sbn.getNotification().extras;
        // getCharSequence returns the "" default when the key is missing or null, so toString is
        // not called on null.
        String title = extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
        String text = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
        try {
            // A failure here, such as an unknown package or a missing resource, is only logged,
            // and the broadcast goes out without an icon.
            Context otherContext = createPackageContext(packrec, 0);
            Drawable d = otherContext.getResources().getDrawable(sbn.getNotification().icon);

            if (d != null) {
                // A null activity makes the size use the system display density.
                icon = drawableToBitmap(null,d);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent i=new Intent("Msg");
        i.putExtra("package",packrec);
        i.putExtra("ticker",ticker);
        i.putExtra("title",title);
        i.putExtra("text",text);
        i.putExtra("pack",packrec);
        i.putExtra("pendingIntent",sbn.getNotification().contentIntent);
        if (icon != null)
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            i.putExtra("icon", stream.toByteArray());
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(i);

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
