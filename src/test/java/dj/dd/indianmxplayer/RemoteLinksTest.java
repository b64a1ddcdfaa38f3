/*
 * Checks what the album list's start does over the network. A served reply fills AppConfig's links
 * and AlbumCache's lists, a reply lacking fields keeps the links already set, and only the first
 * online start sends "GET /". AppConfig's statics outlive a test, so setUp and tearDown clear
 * them.
 */
package dj.dd.indianmxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dj.dd.indianmxplayer.activity.AlbumListActivity;
import dj.dd.indianmxplayer.api.AlbumCache;
import dj.dd.indianmxplayer.config.AppConfig;

import host.LinkServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RemoteLinksTest {
    /**
     * This is the exact request line the server records for the links fetch; awaitLinks waits for
     * it.
     */
    private static final String LINKS = "GET /app_link/dolbi_splash1/dj.dd.indianmxplayer";
    private LinkServer server;

    @Before
    public void setUp() {
        // Runs every AsyncTask body at once, on the thread that calls execute, so no background
        // executor needs draining.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.setUp();
        AppConfig.moreAppsLink = null;
        AppConfig.privacyLink = null;
    }

    @After
    public void tearDown() {
        // Every test calls serve, so server is set here. baseUrl is cleared so it does not point
        // at a stopped server.
        server.stop();
        AppConfig.baseUrl = null;
    }

    private void serve(File json) throws Exception {
        server = new LinkServer(json);
        AppConfig.baseUrl = server.url();
    }

    private void start() {
        Robolectric.buildActivity(AlbumListActivity.class).setup();
    }

    /** Waits for the links request and for the thread that reads its answer. */
    private void awaitLinks() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, for the request. A fixed 300 ms then
        // covers the reading thread, which signals nothing when it is done.
        for (int i = 0; i < 500 && !server.requests.contains(LINKS); i++) {
            Thread.sleep(10);
        }
        assertTrue(server.requests.contains(LINKS));
        Thread.sleep(300);
    }

    @Test
    public void onlineStartFillsLinksAndLists() throws Exception {
        serve(new File("stubs/app_link.json"));
        Host.online(true);
        start();
        awaitLinks();

        assertEquals("market://search?q=pub:Sample+Developer", AppConfig.moreAppsLink);
        assertEquals("https://example.com/privacy.html", AppConfig.privacyLink);
        assertEquals(10, AlbumCache.appNames.size());
        assertEquals("Sample App 10", AlbumCache.appNames.get(9));
        assertEquals(10, AlbumCache.iconLinks.size());
        assertEquals(10, AlbumCache.appLinks.size());
        assertEquals(8, AlbumCache.moreAppNames.size());
        assertEquals("Sample App 5", AlbumCache.moreAppNames.get(0));
        assertEquals("market://details?id=com.example.sample12", AlbumCache.moreAppLinks.get(7));
        assertEquals(8, AlbumCache.moreIconLinks.size());
    }

    @Test
    public void replyWithoutAcLinkKeepsLinks() throws Exception {
        File json = File.createTempFile("links", ".json");
        // The reply has privacy_link and an empty data array but nothing else. Its link differs
        // from the preset old one, so the check below shows the reply was not applied.
        Files.write(json.toPath(), "{\"privacy_link\":\"https://example.com/new\",\"data\":[]}".getBytes());
        serve(json);
        AppConfig.privacyLink = "https://example.com/old";
        Host.online(true);
        start();
        awaitLinks();

        assertEquals("https://example.com/old", AppConfig.privacyLink);
        assertEquals(null, AppConfig.moreAppsLink);
    }

    @Test
    public void setupRunsOnceOnFirstOnlineStart() throws Exception {
        serve(new File("stubs/app_link.json"));
        // Offline, the start stores "0" under "gm" in the preferences named after the package and
        // sends no "GET /". frequency counts exact matches only, so the longer links request line
        // is not counted.
        Host.online(false);
        start();
        assertEquals("0", RuntimeEnvironment.getApplication()
                .getSharedPreferences("dj.dd.indianmxplayer", Context.MODE_PRIVATE).getString("gm", ""));
        assertEquals(0, Collections.frequency(server.requests, "GET /"));

        Host.online(true);
        // Two online starts give a single "GET /" and set "gm" to "1", so the second start skips
        // the request.
        start();
        start();
        assertEquals(1, Collections.frequency(server.requests, "GET /"));
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("dj.dd.indianmxplayer", Context.MODE_PRIVATE).getString("gm", ""));
    }
}
