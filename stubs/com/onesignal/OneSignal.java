package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the push-notification service's entry point (its server and Google's messaging
 * can't be had here). It keeps the handler and flag that the app gives it, and once started hands
 * each opened notification reported through notificationOpened to that handler.
 */
public class OneSignal {
    private static Builder started;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Stands for the service reporting that the user opened a notification: data is the
     * payload's additional data (may be null), buttonId the pressed button's id (null when the
     * body was tapped). Nothing is delivered before init() started the service.
     */
    public static void notificationOpened(JSONObject data, String buttonId) {
        if (started == null || started.handler == null)
            return;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = data;
        result.action.type = buttonId == null ? OSNotificationAction.ActionType.Opened
                : OSNotificationAction.ActionType.ActionTaken;
        result.action.actionID = buttonId;
        started.handler.notificationOpened(result);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        NotificationOpenedHandler handler;
        boolean promptLocation;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder autoPromptLocation(boolean promptLocation) {
            this.promptLocation = promptLocation;
            return this;
        }

        /**
         * This only stores this builder as the started one, replacing any earlier one, so a later
         * init swaps the handler. The real init also registers the device with the push service.
         */
        public void init() {
            started = this;
        }
    }
}
