package com.pridevio.ingenium.HomeWorkReply;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Turns a picked file's URI into a filesystem path: a file: URI gives its own path, a document of
 * the external storage provider its path on primary storage, any other content: URI the provider's
 * _data column. Null when the provider gives no path.
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex("_data");
            if (cursor.moveToFirst() && column != -1) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }
}
