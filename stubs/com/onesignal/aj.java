package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the push-notification service's entry point (its server and Google's messaging
 * can't be had here). It keeps the handler and flag that the app gives it, and once started hands
 * each opened notification reported through notificationOpened to that handler.
 */
public class aj {
    private static Builder started;

    public static Builder a(Context context) {
        return new Builder();
    }

    /**
     * Stands for the service reporting that the user opened a notification: data is the
     * payload's additional data (may be null), buttonId the pressed button's id (null when the
     * body was tapped). Nothing is delivered before a() started the service.
     */
    public static void notificationOpened(JSONObject data, String buttonId) {
        if (started == null || started.handler == null)
            return;
        ac result = new ac();
        result.a.d.f = data;
        result.b.a = buttonId == null ? ab.a.Opened : ab.a.ActionTaken;
        result.b.b = buttonId;
        started.handler.a(result);
    }

    public interface i {
        void a(ac result);
    }

    public static class Builder {
        i handler;
        boolean flag;

        public Builder a(i handler) {
            this.handler = handler;
            return this;
        }

        public Builder a(boolean flag) {
            this.flag = flag;
            return this;
        }

        public void a() {
            started = this;
        }
    }
}
