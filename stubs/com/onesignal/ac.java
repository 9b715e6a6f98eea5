package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the push service's opened-notification result: the notification (a), whose
 * payload (d) holds the additional data (f), and the action taken (b).
 */
public class ac {
    public Notification a = new Notification();
    public Action b = new Action();

    public static class Notification {
        public Payload d = new Payload();
    }

    public static class Payload {
        public JSONObject f;
    }

    /**
     * a is the action type, b the pressed button's id. It is not an ab itself: in Java source a
     * field named a would hide the type ab.a that the app names.
     */
    public static class Action {
        public ab.a a;
        public String b;
    }
}
