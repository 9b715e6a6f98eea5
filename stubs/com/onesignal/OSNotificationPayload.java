package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the push service's notification payload: only its additional data.
 */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
