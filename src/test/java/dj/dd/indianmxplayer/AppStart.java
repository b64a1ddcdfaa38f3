/*
 * Starts the album list on Robolectric against a local LinkServer and prints the folder rows it
 * ends up showing. Storage is filled first, with three zero-filled samples in two folders or with
 * a copy of the -Dvideos tree. The network and AppConfig.baseUrl are set before the activity is
 * built, so the requests it makes at start reach the server.
 */
package dj.dd.indianmxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import dj.dd.indianmxplayer.activity.AlbumListActivity;
import dj.dd.indianmxplayer.config.AppConfig;

import host.LinkServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric as its host would, with the videos of the folder given as
 * -Dvideos=PATH (two sample folders without one), and prints the folder list it shows. Not part
 * of the test run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setUp();
        String videos = System.getProperty("videos");
        if (videos == null) {
            Host.video("Camera", "holiday.mp4", 2048);
            Host.video("Camera", "birthday.mp4", 4096);
            Host.video("Downloads", "trailer.mkv", 1024);
        } else {
            // normalize() matters to getFileName in copy. For -Dvideos=clips/. the absolute path
            // ends in "clips/.", which normalizes to "clips"; without it the name would be "." and
            // the tree would land at the storage root.
            copy(Paths.get(videos).toAbsolutePath().normalize());
        }
        Host.online(true);
        LinkServer server = new LinkServer(new File("stubs/app_link.json"));
        AppConfig.baseUrl = server.url();

        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper so work
        // posted back from loading can set the adapter. On timeout nothing fails, and rows gives
        // an empty list.
        for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Folders shown:");
        for (String row : Host.rows(activity)) {
            System.out.println("  " + row);
        }
        server.stop();
    }

    private void copy(Path source) throws IOException {
        Path target = Environment.getExternalStorageDirectory().toPath().resolve(source.getFileName().toString());
        try (Stream<Path> paths = Files.walk(source)) {
            // The cast to Iterable lets createDirectories and copy throw IOException out of the
            // method, which a forEach lambda could not. Files.walk yields a folder before its
            // contents. The first path is the source itself, whose empty relative path maps to the
            // target folder.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                }
            }
        }
    }
}
