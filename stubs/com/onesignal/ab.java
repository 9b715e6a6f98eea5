package com.onesignal;

/**
 * Stand-in for the push service's notification action: only its action types.
 */
public class ab {
    public enum a {
        Opened, ActionTaken
    }
}
