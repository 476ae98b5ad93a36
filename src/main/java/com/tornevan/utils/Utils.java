package com.tornevan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.tornevan.model.AdvertiseModel;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Utils {
    private static final String AD_DATA = "ad_data";

    /**
     * Keeps the ad list in the preferences, for the screens that show it later.
     */
    public static void setAdData(Context context, AdvertiseModel model) {
        PreferenceUtils.saveToUserDefaults(context, AD_DATA, new Gson().toJson(model));
    }

    /**
     * The stored ad list, or null when none is stored.
     */
    public static AdvertiseModel getAdData(Context context) {
        String json = PreferenceUtils.getFromUserDefaults(context, AD_DATA);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AdvertiseModel.class);
    }

    /**
     * After a download that failed part way: closes its streams and removes what it wrote, the
     * media store entry or else the file, so nothing half written is announced, shared or reused.
     * Returns null, a failed download's result.
     */
    public static File discard(Context context, File file, Uri uri, Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        } else if (file != null) {
            file.delete();
        }
        return null;
    }

    public static void copyFile(File source, File destination) throws IOException {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * A content Uri of the app's FileProvider for the file, readable by whoever gets the intent.
     */
    public static Uri fromFile(Context context, File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
