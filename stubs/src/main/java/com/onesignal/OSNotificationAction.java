// Stand-in for the OneSignal push SDK (a push service, not served here): it only carries what the app calls.
package com.onesignal;

public class OSNotificationAction {
    private final ActionType type;

    public enum ActionType {
        Opened, ActionTaken
    }

    public OSNotificationAction(ActionType type) {
        this.type = type;
    }

    public ActionType getType() {
        return type;
    }
}
