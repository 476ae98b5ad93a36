/*
 * Acts as a content provider that records the values of each inserted image in a static list and
 * backs each row with a temp file named by its row id. insert sets the id to the list size after
 * adding, so the first insert gets id 1, and any file already at that path is deleted. openFile
 * then creates that file and opens it in the requested mode, and delete removes it, returning 1 or
 * 0. query returns null and update changes nothing.
 */
package com.tornevan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, which Robolectric lacks: each inserted image gets a file of its own.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so it keeps its entries across activities and tests in one JVM; ids go on counting
     * from its size.
     */
    public static final List<ContentValues> inserted = new ArrayList<>();

    public static File file(long id) {
        return new File(System.getProperty("java.io.tmpdir"), "media-" + id + ".png");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        file(inserted.size()).delete();
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserted.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            File file = file(ContentUris.parseId(uri));
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            // Wrapped because openFile cannot throw a bare IOException, so a file that cannot be
            // created or opened surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return file(ContentUris.parseId(uri)).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
