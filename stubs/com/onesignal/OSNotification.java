package com.onesignal;

/**
 * Stand-in for the push service's notification: only its payload.
 */
public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
