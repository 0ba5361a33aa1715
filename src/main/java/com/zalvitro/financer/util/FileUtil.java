/*
 * Two lookups for picked files. A MIME type is guessed from the name, first through Android's
 * extension map and then through Java's name table. A local path is taken directly from a file uri
 * or queried from the content resolver.
 */
package com.zalvitro.financer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;

public class FileUtil {

    /**
     * The MIME type from the file's extension, e.g. "image/jpeg" for "a.JPG".
     * An unknown extension gives "application/octet-stream".
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // The last dot decides, so "a.tar.gz" looks up "gz"; a name with no dot skips the
        // extension map and goes straight to the name table.
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        if (type == null) type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    /**
     * The local path behind a picked file: the path of a file uri, or the media store's data
     * column of a content uri. Null when it cannot be found.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the media store's data column is requested; a provider that lacks that column makes
        // getColumnIndexOrThrow throw.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
