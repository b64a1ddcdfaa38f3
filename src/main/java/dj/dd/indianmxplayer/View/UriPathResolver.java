/*
 * Turns a video Uri into a file path: a content Uri is looked up in the media store, and every
 * other scheme falls back to the Uri's own path.
 */
package dj.dd.indianmxplayer.View;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathResolver {

    /** The file path of a file: Uri, or the _data column of a content: Uri. */
    public static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            String path = null;
            // A content Uri with no matching row yields null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
            return path;
        }
        return uri.getPath();
    }
}
