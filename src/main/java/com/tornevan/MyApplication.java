/*
 * Application class that, at process start, keeps a static reference to itself, opens the app
 * database through DatabaseHandler, starts the Google Mobile Ads SDK and sets up OneSignal push
 * with an app id from string resources. Opened notifications go to a handler that reads an
 * optional category from the notification's extra data and restarts the app at SplashActivity,
 * passing the category on. Other classes reach the shared DatabaseHandler through
 * getAppInstance().getDatabase(), so they depend on onCreate having run first.
 */
package com.tornevan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tornevan.ui.SplashActivity;
import com.tornevan.utils.DatabaseHandler;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {
    public static final String KEY_CATEGORY = "key_category";
    /**
     * Set in onCreate, so getAppInstance returns null before the Application has been created.
     */
    private static MyApplication appInstance;
    private Context context;
    DatabaseHandler databaseHandler;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        appInstance = this;
        getDatabase();
        MobileAds.initialize(this, initializationStatus -> {
        });

        OneSignal.setAppId(context.getApplicationContext().getString(R.string.onrsignal_app_id));
        OneSignal.initWithContext(this);

        OneSignal.setNotificationOpenedHandler(new CustomNotificationOpenedHandler());
    }


    /**
     * Inner and non-static, so the context field and startActivity used below belong to the
     * enclosing MyApplication.
     */
    public class CustomNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {

        public CustomNotificationOpenedHandler() {

        }

        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {

            OSNotificationAction.ActionType actionType = result.getAction().getType();
            OSNotification notification = result.getNotification();
            JSONObject data = notification.getAdditionalData();
            String customKey = null;
            String openURL = notification.getLaunchURL();
            if (data != null) {
                customKey = data.optString(KEY_CATEGORY, null);
                // When extra data exists, openURL is replaced by its "openURL" entry, and becomes
                // null if that entry is missing.
                openURL = data.optString("openURL", null);
                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                }
            }

            Intent intent = new Intent(context, SplashActivity.class);
            // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
            // CLEAR_TASK also removes the activities already in that task, so the app restarts
            // from the splash screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (customKey != null) {
                intent.putExtra(KEY_CATEGORY, customKey);
            }
            startActivity(intent);
        }
    }

    public static MyApplication getAppInstance() {
        return appInstance;
    }

    /**
     * Creates the handler only once, but calls openDatabase on every call, including the first
     * call from onCreate.
     */
    public DatabaseHandler getDatabase() {
        if (databaseHandler == null) {
            databaseHandler = new DatabaseHandler(this);
        }
        databaseHandler.openDatabase();
        return databaseHandler;
    }
}
