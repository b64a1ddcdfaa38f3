package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the device's media store and its scanner, which a Robolectric run lacks: the start
 * and the tests register it for the authority "media". Every call reads the video files under
 * the external storage as they are at that moment into a fresh SQLite table and answers from it,
 * so a file renamed or deleted on disk shows at the next query, as on a device after its scan.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] VIDEO_EXTENSIONS = {
            ".mp4", ".m4v", ".mkv", ".webm", ".3gp", ".avi", ".mov", ".flv", ".wmv", ".ts"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A ".../video/media/<id>" Uri answers with that one row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[]{uri.getLastPathSegment()});
        }
        // Any Uri, whatever its media type, is answered from the one video table, unlike the
        // platform store, which keeps images, audio and video apart.
        return scan().query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** As on a device, a removed row takes its file with it. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        int count = 0;
        while (cursor.moveToNext()) {
            if (new File(cursor.getString(0)).delete()) {
                count++;
            }
        }
        cursor.close();
        return count;
    }

    /** Files come in by being written to disk; nothing is inserted. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The platform store adds a row here and returns its Uri, but this stub always gives null.
        return null;
    }

    /** Rows follow the files on disk; nothing is updated. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The platform store changes the matching rows and returns their count, but this stub
        // always returns 0.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT)");
        addVideos(db, Environment.getExternalStorageDirectory());
        return db;
    }

    private void addVideos(SQLiteDatabase db, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(db, file);
            } else if (isVideo(file)) {
                File parent = file.getParentFile();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
                ContentValues values = new ContentValues();
                // The id is the path's string hash, so it stays the same across scans of one file,
                // unlike the platform's assigned row ids.
                values.put("_id", file.getAbsolutePath().hashCode());
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", file.getName());
                values.put("_size", file.length());
                values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                values.put("date_added", file.lastModified() / 1000);
                values.put("datetaken", file.lastModified());
                values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                values.put("bucket_display_name", parent.getName());
                db.insert("video", null, values);
            }
        }
    }

    private boolean isVideo(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
