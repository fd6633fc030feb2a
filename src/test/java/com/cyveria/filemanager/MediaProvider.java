/*
 * Rows of every kind share one list, and each query and delete filters by a kind tag stored on the
 * row; update and getType do nothing.
 */
package com.cyveria.filemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The device's media store for the tests, under the authority "media": rows kept per kind
 * (images, video, audio); delete matches the one value of its selection against the file path.
 */
public class MediaProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("kind", kind(uri));
        // The id is the row count after adding, so the first row gets 1; the returned uri ends in
        // the same number.
        values.put(BaseColumns._ID, rows.size() + 1);
        rows.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Selection, its args and the order are ignored: every row of the uri's kind comes back,
        // and a projected column the row lacks gives null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            if (row.getAsString("kind").equals(kind(uri))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
            ContentValues row = it.next();
            // The selection text is not read. args[0] is compared with the stored _data path, the
            // MediaStore DATA column, so every row of that kind with that path is removed.
            if (row.getAsString("kind").equals(kind(uri)) && row.getAsString("_data").equals(args[0])) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
