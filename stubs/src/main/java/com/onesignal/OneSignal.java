// Stand-in for the OneSignal push SDK (a push service, not served here): it only carries what the app calls.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static String appId;
    private static Context context;
    private static OSNotificationOpenedHandler openedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void initWithContext(Context appContext) {
        context = appContext;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /** Hands an opened notification to the handler the app set, as the push service would. */
    public static void notificationOpened(OSNotificationOpenedResult result) {
        openedHandler.notificationOpened(result);
    }
}
