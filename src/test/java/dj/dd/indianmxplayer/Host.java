/*
 * Plays the device's part for the tests and AppStart by setting up what the app reads through the
 * Robolectric application: a media store provider, a storage permission, the active network and
 * files in external storage. Other helpers click views and read the folder rows back. Scanner
 * replaces MediaScannerConnection.scanFile where the Robolectric configuration lists it as a
 * shadow. setUp must come before an activity is built, so that its first queries and permission
 * checks find these in place.
 */
package dj.dd.indianmxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dj.dd.indianmxplayer.activity.AlbumListActivity;

import host.MediaStoreProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part, for the tests and the start: the media store, the storage, the permission and
 * the network.
 */
public class Host {

    /** Registers the media store stand-in and grants the storage permission. */
    public static void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected gives a Wi-Fi network info marked connected and available. False sets none, so
        // getActiveNetworkInfo returns null.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Writes a file of that many bytes into a folder of the external storage. */
    public static File video(String folder, String name, int bytes) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // Files.write truncates an existing file, so writing the same name again replaces it;
        // 1572864 bytes, for example, make exactly 1.5 MiB.
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Clicks the view with that id and runs what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The device's media scanner: it calls back on a thread of its own, once per path. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) throws InterruptedException {
            // Context and mimeTypes are ignored, and each callback gets a null Uri. join makes
            // scanFile return only after every callback has run.
            Thread thread = new Thread(() -> {
                for (String path : paths) {
                    callback.onScanCompleted(path, null);
                }
            });
            thread.start();
            thread.join();
        }
    }

    /** The folder rows as shown: "name, N Video". */
    public static List<String> rows(AlbumListActivity activity) {
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list. Each row is built anew by getView, with no view to
        // reuse.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.album_name)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.album_count)).getText());
        }
        return rows;
    }
}
