/*
 * Answers questions about one folder by querying the media store for all videos with its bucket
 * id. Each public method runs its own query and closes the cursor before it returns.
 */
package dj.dd.indianmxplayer.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Reads one folder's details from MediaStore by its bucket id.
 */
public class AlbumUtils {

    public static String getBucketName(Context context, long bucketId) {
        Cursor cursor = queryBucket(context, bucketId);
        String name = null;
        // Every row carries the same bucket name, so the first row is enough; a folder with no
        // videos gives null.
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    public static int getVideoCount(Context context, long bucketId) {
        Cursor cursor = queryBucket(context, bucketId);
        // There is one row per video, so the row count is the folder's video count.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Cursor queryBucket(Context context, long bucketId) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME},
                MediaStore.Video.VideoColumns.BUCKET_ID + "=?",
                new String[]{String.valueOf(bucketId)}, null);
    }
}
