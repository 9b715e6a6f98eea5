/*
 * Holds one notification as the app lists it: ticker, title, text, icon bitmap and the pending
 * intent that opens it. ticker and pendingIntent are public and also have accessors; text, title
 * and icon are package-private and reached through setters and getters.
 */
package ves.infinityteam.wintenlauncher.infinitynotificationutils;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotificationInfo {
    String text;
    Bitmap icon;
    String title;
    public String ticker;

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent pendingIntent;
    public void setIcon(Bitmap icon)
    {
        this.icon=icon;
    }
    public void setTicker(String ticker)
    {
        this.ticker=ticker;
    }
    public String getTicker()
    {
        return ticker;
    }
    public void setText(String text)
    {
        this.text=text;
    }
    public String getText()
    {
        return this.text;
    }
    public void setTitle(String title)
    {
        this.title=title;
    }
    public String getTitle()
    {
        return this.title;
    }
    public Bitmap getIcon()
    {
        return this.icon;
    }
}
