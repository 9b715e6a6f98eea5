package com.onesignal;

/**
 * Stand-in for the push service's notification action: its type and the pressed button's id.
 */
public class OSNotificationAction {
    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}
