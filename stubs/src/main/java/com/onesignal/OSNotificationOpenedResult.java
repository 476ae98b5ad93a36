// Stand-in for the OneSignal push SDK (a push service, not served here): it only carries what the app calls.
package com.onesignal;

public class OSNotificationOpenedResult {
    private final OSNotificationAction action;
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotificationAction action, OSNotification notification) {
        this.action = action;
        this.notification = notification;
    }

    public OSNotificationAction getAction() {
        return action;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
