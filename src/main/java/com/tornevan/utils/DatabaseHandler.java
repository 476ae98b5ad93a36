/*
 * Keeps the user's favourite images in a local SQLite table, one row per image URL, holding the
 * keyword, height and width as text. Callers first call openDatabase to get the shared writable
 * handle in db, then add, list, check and delete rows, and call closeDatabase when done. Without
 * openDatabase, db is null and each operation fails inside its own try block. The caller then gets
 * an empty list, false, or no change, and only a stack trace is printed.
 */
package com.tornevan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tornevan.model.FavouriteModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    private String TAG = DatabaseHandler.class.getName();

    Context context;
    private static final String DATABASE_NAME = "photoposes.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FAV_IMAGES = "tbl_fav_images";
    private static final String SERIAL_ID = "sr_id";
    private static final String IMG_URL = "img_url";
    private static final String KEYWORD = "keyword";
    private static final String HEIGHT = "height";
    private static final String WIDTH = "width";
    SQLiteDatabase db;

    /**
     * img_url is UNIQUE, so each URL is stored at most once; SQLite generates sr_id.
     */
    private static final String createTableFavImages = "CREATE TABLE " + TABLE_FAV_IMAGES + "(" + SERIAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            IMG_URL + " TEXT UNIQUE," +
            KEYWORD + " TEXT," +
            HEIGHT + " TEXT," +
            WIDTH + " TEXT)";


    /**
     * Creating the helper does not open the file; SQLiteOpenHelper opens or creates it on the
     * first getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableFavImages);
        Log.i(TAG, "created...." + TABLE_FAV_IMAGES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /**
     * A second call reuses the handle that is already open.
     */
    public void openDatabase() throws SQLException {
        if (db == null) {
            db = this.getWritableDatabase();
        }
    }

    public void closeDatabase() {
        if (db != null) {
            db.close();
            // A later openDatabase opens a new handle.
            db = null;
        }
    }

    public void addImages(FavouriteModel od) {
        try {
            ContentValues values = new ContentValues();
            values.put(IMG_URL, od.getImgUrl());
            values.put(KEYWORD, od.getKeyword());
            values.put(HEIGHT, od.getHeight());
            values.put(WIDTH, od.getWidth());
            // A duplicate URL breaks the UNIQUE constraint; insert then returns -1 instead of
            // throwing, so the favourite is not added again.
            db.insert(TABLE_FAV_IMAGES, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<FavouriteModel> getAllFavImages() {
        FavouriteModel image;
        ArrayList<FavouriteModel> store = new ArrayList<>();
        try {

            // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
            Cursor c = db.rawQuery("SELECT * FROM " + TABLE_FAV_IMAGES, null);
            // An empty table yields an empty list.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        image = new FavouriteModel();
                        image.setImgUrl(c.getString(c.getColumnIndexOrThrow(IMG_URL)));
                        image.setKeyword(c.getString(c.getColumnIndexOrThrow(KEYWORD)));
                        image.setHeight(c.getString(c.getColumnIndexOrThrow(HEIGHT)));
                        image.setWidth(c.getString(c.getColumnIndexOrThrow(WIDTH)));
                        store.add(image);

                    } while (c.moveToNext());
                }
            }
            if (!c.isClosed())
                c.close();

        }

        catch (Exception e) {
            e.printStackTrace();
        }
        return store;
    }

    public void deleteFavImage(String imgurl) {
        try {
            // The URL is bound as an argument, so every character in it matches literally.
            db.delete(TABLE_FAV_IMAGES, IMG_URL + " = ?", new String[]{imgurl});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFavImageAll() {
        try {
            // An empty where clause deletes every row in the table.
            db.delete(TABLE_FAV_IMAGES, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for an exact URL match; returns false when there is none or when the query fails.
     */
    public boolean isFavImageExists(String imgurl) {
        boolean isExists = false;
        try {

            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAV_IMAGES + " WHERE " + IMG_URL + " = ?", new String[]{imgurl});
            if (cursor.getCount() > 0)
                isExists = true;

            if (cursor != null && !cursor.isClosed())
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }
}
