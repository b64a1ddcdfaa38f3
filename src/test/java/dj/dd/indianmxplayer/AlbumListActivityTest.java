/*
 * Robolectric tests for the folder screen and the screens it opens. Each test starts
 * AlbumListActivity over three videos in two folders. It then drives the screen through clicks,
 * long presses, the overflow menu, dialogs and permission results. It checks the list rows, the
 * files on disk, started intents, toasts and shared static state. The tests idle the main looper
 * wherever a step posts its result, so the assertions see the finished list.
 */
package dj.dd.indianmxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import dj.dd.indianmxplayer.View.PlayerState;
import dj.dd.indianmxplayer.activity.AlbumListActivity;
import dj.dd.indianmxplayer.activity.ExitActivity;
import dj.dd.indianmxplayer.activity.VideoGalleryActivity;
import dj.dd.indianmxplayer.activity.VideoPlayerActivity;
import dj.dd.indianmxplayer.activity.WebActivity;
import dj.dd.indianmxplayer.config.AppConfig;
import dj.dd.indianmxplayer.model.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Installs Host.Scanner as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Scanner.class)
public class AlbumListActivityTest {
    /**
     * The Movies directory on disk, taken from the first video's parent, so rename and delete can
     * be checked against the real files.
     */
    private File movies;

    @Before
    public void setUp() throws Exception {
        // the folder load runs its background step at once, and its result at the next idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.setUp();
        // These links are static and menuPrivacyAndMoreNeedNetworkAndLinks sets them, so they are
        // reset to keep one test's links out of the next.
        AppConfig.moreAppsLink = null;
        AppConfig.privacyLink = null;
        // Two videos in Movies and one in Clips give the two folders that every test expects.
        movies = Host.video("Movies", "a.mp4", 10).getParentFile();
        Host.video("Movies", "b.mkv", 10);
        Host.video("Clips", "c.mp4", 10);
    }

    private AlbumListActivity start() {
        // setup drives the activity through its lifecycle up to a resumed, visible screen.
        return Robolectric.buildActivity(AlbumListActivity.class).setup().get();
    }

    /**
     * The order of folders on screen is not fixed, so tests find a folder's row by name; an
     * unknown name fails the test with that name.
     */
    private int position(String name) {
        for (int i = 0; i < AlbumListActivity.albums.size(); i++) {
            if (AlbumListActivity.albums.get(i).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private void longPress(AlbumListActivity activity, String name) {
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        // Calls the long-click listener directly with a throwaway row view;
        // doneBackIconAndBackKeyLeaveSelection shows that this opens the selection bars.
        list.getOnItemLongClickListener().onItemLongClick(list, new View(activity), position(name), 0);
    }

    private void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null skips the text field; the delete confirmation passes null.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that work the positive button posts, such as the reloaded list, has run before
        // the test checks.
        shadowOf(dialog.getContext().getMainLooper()).idle();
    }

    private void menu(AlbumListActivity activity, int id) {
        Host.click(activity, R.id.menu);
        // The menu button opens a popup whose content is a ListView of MenuItems; the item with
        // the wanted id is clicked by its position.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == id) {
                items.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void listsVideoFoldersAndRefreshes() throws Exception {
        AlbumListActivity activity = start();
        List<String> rows = Host.rows(activity);
        Collections.sort(rows);
        // Sorted first because only the rows, not their order, are asserted; each row pairs a
        // folder name with its video count.
        assertEquals(Arrays.asList("Clips, 1 Video", "Movies, 2 Video"), rows);

        Host.video("Clips", "d.mp4", 10);
        // Refresh must query again, so the new d.mp4 lifts Clips from 1 video to 2.
        Host.click(activity, R.id.refresh);
        assertTrue(Host.rows(activity).contains("Clips, 2 Video"));
    }

    @Test
    public void asksForStoragePermissionThenLoads() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumListActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With the permission denied, the activity asks under request code 22 and lists nothing
        // yet.
        assertEquals(22, request.requestCode);
        assertTrue(Host.rows(activity).isEmpty());

        // a cancelled request, and a denial with "don't ask again", ask no more
        activity.onRequestPermissionsResult(22, new String[0], new int[0]);
        activity.onRequestPermissionsResult(22, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means neither result asked again.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        // Once the system would show a rationale, the same denial asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(22, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(22, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(22, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant starts the load, whose result lands only when the main looper idles.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, Host.rows(activity).size());
    }

    @Test
    public void searchFiltersByNameAndCloseReloads() {
        AlbumListActivity activity = start();
        Host.click(activity, R.id.search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.li2).getVisibility());

        ((EditText) activity.findViewById(R.id.edtsearch)).setText("MOV");
        // An upper-case query still finds Movies, and the static albums list now starts with that
        // folder.
        assertEquals(Arrays.asList("Movies, 2 Video"), Host.rows(activity));
        assertEquals("Movies", AlbumListActivity.albums.get(0).name);

        // Closing search hides the bar and brings back both folders.
        Host.click(activity, R.id.back2);
        assertEquals(View.GONE, activity.findViewById(R.id.li2).getVisibility());
        assertEquals(2, Host.rows(activity).size());
    }

    @Test
    public void folderTapOpensGalleryAndVideoTapPlaysIt() throws Exception {
        // b.mkv gets the later time, and the gallery puts it first.
        new File(movies, "a.mp4").setLastModified(1000000);
        new File(movies, "b.mkv").setLastModified(2000000);
        AlbumListActivity activity = start();
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        list.performItemClick(null, position("Movies"), 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The folder travels as a serialized Album whose path is the Movies directory.
        assertEquals(movies.getPath(), ((Album) intent.getSerializableExtra("album")).path);

        VideoGalleryActivity gallery = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        assertEquals(new File(movies, "b.mkv").getPath(), VideoGalleryActivity.videoList.get(0).path);
        ListView videos = (ListView) shadowOf(gallery).getContentView();
        assertEquals("b.mkv", videos.getAdapter().getItem(0));

        // Row 1 is a.mp4, so the position and path in the player intent both point at it, and the
        // player's folder is Movies.
        videos.performItemClick(null, 1, 1);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("songpostion", -1));
        assertEquals(new File(movies, "a.mp4").getPath(), play.getStringExtra("videofilename"));
        assertEquals(movies.getPath(), PlayerState.folderName);
    }

    @Test
    public void renameMovesFolderBesideItselfOrSaysTryAgain() {
        AlbumListActivity activity = start();
        longPress(activity, "Movies");

        Host.click(activity, R.id.imgedit);
        // Clips already exists beside Movies, so this rename fails with a toast and leaves the
        // files in place.
        confirm("Clips");
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(movies, "a.mp4").exists());

        Host.click(activity, R.id.imgedit);
        // A free name moves the directory within the same parent and sends one media scan per
        // moved file. The list then shows the new name.
        confirm("Films");
        assertFalse(movies.exists());
        File films = new File(movies.getParentFile(), "Films");
        assertTrue(new File(films, "a.mp4").exists());
        List<Uri> scanned = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned.add(intent.getData());
        }
        assertTrue(scanned.containsAll(Arrays.asList(Uri.fromFile(new File(films, "a.mp4")),
                Uri.fromFile(new File(films, "b.mkv")))));
        List<String> rows = Host.rows(activity);
        Collections.sort(rows);
        assertEquals(Arrays.asList("Clips, 1 Video", "Films, 2 Video"), rows);
    }

    @Test
    public void deleteRemovesFolderFromDiskAndList() {
        AlbumListActivity activity = start();
        longPress(activity, "Movies");
        Host.click(activity, R.id.imgdelete);
        // confirm(null) presses the delete dialog's positive button without typing anything.
        confirm(null);

        assertFalse(movies.exists());
        assertEquals(Arrays.asList("Clips, 1 Video"), Host.rows(activity));
        // After the delete, lay is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
    }

    @Test
    public void shareSendsFolderVideos() {
        AlbumListActivity activity = start();
        longPress(activity, "Movies");
        Host.click(activity, R.id.imgshare);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        List<String> sent = new ArrayList<>();
        // Each stream Uri is resolved back to its _data path, so the check compares real files
        // whatever form of Uri is sent.
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            cursor.moveToFirst();
            sent.add(cursor.getString(0));
            cursor.close();
        }
        Collections.sort(sent);
        assertEquals(Arrays.asList(new File(movies, "a.mp4").getPath(), new File(movies, "b.mkv").getPath()), sent);
    }

    @Test
    public void infoShowsPathAndCount() {
        AlbumListActivity activity = start();
        longPress(activity, "Movies");
        Host.click(activity, R.id.imginfo);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The info dialog shows the folder path and the same "N Video" count as the folder's row.
        assertEquals(movies.getPath(), ((TextView) dialog.findViewById(R.id.location)).getText().toString());
        assertEquals("2 Video", ((TextView) dialog.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void doneBackIconAndBackKeyLeaveSelection() {
        AlbumListActivity activity = start();
        // 0 stands for the back key. Each pass long-presses again, since every exit ends
        // selection.
        int[] exits = {R.id.imgdone, R.id.imgback, 0};
        for (int exit : exits) {
            longPress(activity, "Movies");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.lay2).getVisibility());
            if (exit == 0) {
                activity.onBackPressed();
                shadowOf(activity.getMainLooper()).idle();
            } else {
                Host.click(activity, exit);
            }
            assertEquals(View.GONE, activity.findViewById(R.id.lay).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.lay2).getVisibility());
            assertFalse(AlbumListActivity.selectionMode);
        }
        assertEquals(2, Host.rows(activity).size());
        // Nothing was started, so back during selection only leaves it and never opens
        // ExitActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuSharesAppWithBanner() {
        AlbumListActivity activity = start();
        menu(activity, R.id.share);

        // Sharing the app first writes a banner image.png into the external cache, then sends it
        // with AppConfig.shareText.
        File banner = new File(activity.getExternalCacheDir(), "image.png");
        assertTrue(banner.length() > 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(banner), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menuRateOpensStoreOrToasts() {
        AlbumListActivity activity = start();
        menu(activity, R.id.rate);
        assertEquals("market://details?id=dj.dd.indianmxplayer",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // With activity checks on, Robolectric throws when no activity can take the market Uri,
        // and the activity answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(activity, R.id.rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuPrivacyAndMoreNeedNetworkAndLinks() {
        AlbumListActivity activity = start();
        AppConfig.privacyLink = "https://example.com/privacy.html";
        AppConfig.moreAppsLink = "market://search?q=pub:Sample";
        // Offline, privacy policy only shows a toast; online, it opens WebActivity, which loads
        // AppConfig.privacyLink.
        Host.online(false);
        menu(activity, R.id.privacy_policy);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        Host.online(true);
        menu(activity, R.id.privacy_policy);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(AppConfig.privacyLink,
                shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl());

        menu(activity, R.id.more);
        assertEquals(AppConfig.moreAppsLink, shadowOf(activity).getNextStartedActivity().getData().toString());
        // Even online, a null moreAppsLink gives the same no-internet toast; the toast reset makes
        // sure the check sees a new toast.
        AppConfig.moreAppsLink = null;
        ShadowToast.reset();
        menu(activity, R.id.more);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksExitAndOnlyYesFinishes() {
        AlbumListActivity activity = start();
        activity.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        // Back outside selection starts ExitActivity for a result under request code 2.
        assertEquals(2, exit.requestCode);
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        // No sets no result, and the list screen stays open.
        shadowOf(activity).receiveResult(exit.intent, shadowOf(no).getResultCode(), null);
        assertFalse(activity.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        shadowOf(activity).receiveResult(exit.intent, shadowOf(yes).getResultCode(), null);
        // Only RESULT_OK from yes finishes the list screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdFillsSlotAndFolderTapShowsInterstitial() {
        AlbumListActivity activity = start();
        LinearLayout slot = activity.findViewById(R.id.native_ad_container);
        // The native ad fills its slot with exactly one view, which holds the call-to-action.
        assertEquals(1, slot.getChildCount());
        assertNotNull(slot.findViewById(R.id.native_ad_call_to_action));

        // The interstitial is read from the activity's interstitialAd field. A folder tap shows
        // it, after which it counts as no longer loaded.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(interstitial.isAdLoaded());
        ((ListView) activity.findViewById(R.id.gcGridViewServices)).performItemClick(null, 0, 0);
        assertFalse(interstitial.isAdLoaded());
    }
}
