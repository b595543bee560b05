/*
 * Turns the Uri of a picked image into a file path. A file Uri carries its path itself. A content
 * Uri is looked up through the content resolver, only the first row is read, and the cursor is
 * closed whether or not a row was found.
 */
package com.quatalia.lockscreenios10pro.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {
    /**
     * The file path of a picked image: the path of a file: Uri, else the MediaStore DATA column,
     * or null when the provider has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
