/*
 * Test content provider that Launcher.launch registers under the media store's authority, so the
 * picker's result URI resolves here. Every query, whatever its URI, projection or filter, gives
 * the same single row.
 */
package org.cocos2dx.lua;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Plays the media store's part that Robolectric lacks: every image URI's DATA column is one image file. */
public class Album extends ContentProvider {
    /**
     * Static, so tests can set it without holding the instance. A null value gives a row with a
     * null path.
     */
    static String imagePath;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{imagePath});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * Writes are not kept: insert gives no URI, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
