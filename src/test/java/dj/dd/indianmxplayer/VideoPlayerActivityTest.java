/*
 * Exercises VideoPlayerActivity on Robolectric with three videos, a, b and c, in one Movies
 * folder. They are opened either by tapping the gallery's list or by ACTION_VIEW intents for file
 * and content URIs. Each launch gives the shadow VideoView a 200000 ms duration and calls its
 * prepared listener by hand, since the shadow never prepares media itself. Tests then drive
 * controls, touches, dialog items and lifecycle calls, and read results from views, shadows,
 * AudioManager and Settings. PlayerState and PlaybackState are static, so setUp resets them for
 * each test.
 */
package dj.dd.indianmxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import dj.dd.indianmxplayer.View.CustomVideoView;
import dj.dd.indianmxplayer.View.PlayerState;
import dj.dd.indianmxplayer.activity.VideoGalleryActivity;
import dj.dd.indianmxplayer.activity.VideoPlayerActivity;
import dj.dd.indianmxplayer.model.Album;
import dj.dd.indianmxplayer.playback.PlaybackState;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private File a;
    private File b;
    private File c;
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;
    private CustomVideoView videoView;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        PlayerState.lockState = 0;
        PlayerState.fitMode = 0;
        PlayerState.pausedByUser = 0;
        PlaybackState.isPaused = false;
        // a is 1572864 bytes, 1.5 × 1048576, which the properties dialog shows as "1.5 MB". b and
        // c have 10 bytes and show as "0.0 MB".
        a = Host.video("Movies", "a.mp4", 1572864);
        b = Host.video("Movies", "b.mp4", 10);
        c = Host.video("Movies", "c.mp4", 10);
        // Times in milliseconds make a the newest and c the oldest. The tests expect the gallery
        // to list a, b and c at positions 0, 1 and 2.
        a.setLastModified(3000000);
        b.setLastModified(2000000);
        c.setLastModified(1000000);
    }

    /** Plays the video at that position of the folder, tapped in the gallery, and prepares it. */
    private void playFromFolder(int position) {
        // The Album carries the folder path and the bucket_id of the first media store row, taken
        // for the folder because every file here lies in Movies.
        Album album = new Album();
        album.path = a.getParent();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_id"}, null, null, null);
        cursor.moveToFirst();
        album.bucketId = cursor.getLong(0);
        Intent intent = new Intent().putExtra("album", album);
        VideoGalleryActivity gallery = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        ((ListView) shadowOf(gallery).getContentView()).performItemClick(null, position, position);
        launch(shadowOf(gallery).getNextStartedActivity());
    }

    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get();
        videoView = player.findViewById(R.id.video_view);
        // 200000 ms is 3 min 20 s, which gives the "03:20" end text and the seek bar maximum
        // checked below.
        shadowOf(videoView).setDuration(200000);
        prepare();
    }

    private void prepare() {
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    private int icon() {
        return shadowOf(player.findViewById(R.id.puaseplay).getBackground()).getCreatedFromResId();
    }

    private void touch(int action, long time, float x, float y) {
        // downTime is 0 for every event. Idling after each event lets handlers posted by the
        // gesture code run before the next one.
        videoView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        shadowOf(player.getMainLooper()).idle();
    }

    /**
     * Goes down at (300, 300), moves halfway at +20 ms, and lifts at the full offset at +40 ms;
     * swipe(0, -300) ends at (300, 0), an upward stroke.
     */
    private void swipe(float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, 300, 300);
        touch(MotionEvent.ACTION_MOVE, now + 20, 300 + dx / 2, 300 + dy / 2);
        touch(MotionEvent.ACTION_UP, now + 40, 300 + dx, 300 + dy);
    }

    private void tap(long time) {
        touch(MotionEvent.ACTION_DOWN, time, 100, 100);
        touch(MotionEvent.ACTION_UP, time + 50, 100, 100);
    }

    /**
     * Opens the button's list dialog and clicks the item at that index, taking the latest dialog
     * to be the one the click opened.
     */
    private AlertDialog choose(int button, int item) {
        Host.click(player, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return dialog;
    }

    @Test
    public void playsFromFolderWithDurationSeekAndPauseToggle() {
        playFromFolder(0);
        assertEquals("a.mp4", text(R.id.songname));
        assertEquals("03:20", text(R.id.end));
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertEquals(a.getPath(), shadowOf(videoView).getVideoPath());

        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        assertEquals(200000, seekBar.getMax());
        // A user change to 65000 seeks the view directly. Idling one second lets posted updates
        // show 65000 ms as "01:05" and set the bar's progress.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 65000, true);
        assertEquals(65000, videoView.getCurrentPosition());
        shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:05", text(R.id.start));
        assertEquals(65000, seekBar.getProgress());

        Host.click(player, R.id.puaseplay);
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play, icon());
        Host.click(player, R.id.puaseplay);
        assertTrue(videoView.isPlaying());
        assertEquals(R.drawable.ic_pause, icon());
    }

    @Test
    public void nextAndPreviousWrapAndCompletionPlaysNext() {
        // From c, next wraps to a. Previous from a wraps back to c, then gives b. Completion of b
        // then plays c, as next would.
        playFromFolder(2);
        assertEquals("c.mp4", text(R.id.songname));
        Host.click(player, R.id.btnnext);
        assertEquals("a.mp4", text(R.id.songname));
        assertEquals(a.getPath(), shadowOf(videoView).getVideoPath());
        Host.click(player, R.id.btnprevise);
        assertEquals("c.mp4", text(R.id.songname));
        Host.click(player, R.id.btnprevise);
        assertEquals("b.mp4", text(R.id.songname));

        shadowOf(videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals("c.mp4", text(R.id.songname));
        assertEquals(c.getPath(), shadowOf(videoView).getVideoPath());
    }

    @Test
    public void opensFileAndContentUrisFromOtherApps() {
        Context context = RuntimeEnvironment.getApplication();
        // Key 9 is METADATA_KEY_DURATION, and 3723000 ms is 1 h 2 min 3 s, shown as "1:02:03". The
        // entry is keyed on b's plain path, which both the file URI and the content URI are
        // expected to play as.
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(context, Uri.parse(b.getPath())), 9, "3723000");
        // Finds b's _id by its _data path, to build a content URI of the form
        // EXTERNAL_CONTENT_URI/id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{b.getPath()}, null);
        cursor.moveToFirst();
        Uri content = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));

        for (Uri uri : new Uri[]{Uri.fromFile(b), content}) {
            launch(new Intent(Intent.ACTION_VIEW, uri));
            assertEquals("b.mp4", text(R.id.songname));
            assertEquals(b.getPath(), shadowOf(videoView).getVideoURIString());
            assertEquals("1:02:03", PlayerState.durationText);
            assertEquals(View.INVISIBLE, visibility(R.id.btnpro));
        }
        // Opened from a URI, next and previous skip 3000 ms: from 10000, next gives 13000, and two
        // previous steps give 13000 − 6000 = 7000.
        videoView.seekTo(10000);
        Host.click(player, R.id.btnnext);
        assertEquals(13000, videoView.getCurrentPosition());
        Host.click(player, R.id.btnprevise);
        Host.click(player, R.id.btnprevise);
        assertEquals(7000, videoView.getCurrentPosition());
    }

    @Test
    public void swipesChangeVolumeAndSeek() {
        playFromFolder(0);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // A 300 px upward swipe should raise this baseline by exactly one step and show the new
        // level. The same stroke downward restores it.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        swipe(0, -300);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("" + (volume + 1), text(R.id.txtScalView));
        assertEquals(View.VISIBLE, visibility(R.id.seekVolume));
        swipe(0, 300);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A 300 px swipe right seeks 1000 ms: 10000 becomes 11000, shown as the new time and the
        // seconds moved, " 00:11\n+1.0". The swipe left returns to 10000.
        videoView.seekTo(10000);
        swipe(300, 0);
        assertEquals(11000, videoView.getCurrentPosition());
        assertEquals(" 00:11\n+1.0", text(R.id.txtScalView));
        swipe(-300, 0);
        assertEquals(10000, videoView.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.linearlayoutbottm));
    }

    @Test
    public void tapsToggleBarsOnceEachUntilLocked() {
        playFromFolder(0);
        // Two taps 150 ms apart each toggle the bottom bar once, hiding it and then showing it.
        // While locked, the same pair leaves it hidden.
        long now = SystemClock.uptimeMillis();
        tap(now);
        assertEquals(View.GONE, visibility(R.id.linearlayoutbottm));
        tap(now + 150);
        assertEquals(View.VISIBLE, visibility(R.id.linearlayoutbottm));

        Host.click(player, R.id.screenlock);
        assertEquals(View.GONE, visibility(R.id.linearlayoutbottm));
        assertEquals(View.VISIBLE, visibility(R.id.unsreecnlock));
        tap(now + 1000);
        tap(now + 1150);
        assertEquals(View.GONE, visibility(R.id.linearlayoutbottm));

        Host.click(player, R.id.unsreecnlock);
        assertEquals(View.VISIBLE, visibility(R.id.linearlayoutbottm));
        assertEquals(View.GONE, visibility(R.id.unsreecnlock));
    }

    @Test
    public void brightnessAsksPermissionAndWritesSetting() throws Exception {
        playFromFolder(0);
        // With WRITE_SETTINGS denied through AppOps, the brightness button starts an activity for
        // result with code 200 and opens no dialog. Once it is allowed, the button opens the
        // dialog instead.
        AppOpsManager appOps = (AppOpsManager) player.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        Host.click(player, R.id.btnplayerbrithness);
        assertEquals(200, shadowOf(player).getNextStartedActivityForResult().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        Host.click(player, R.id.btnplayerbrithness);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar12);
        // The range 0 to 255 matches screen_brightness. On release the chosen 180 is written to
        // Settings and the dialog closes.
        assertEquals(255, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onProgressChanged(seekBar, 180, true);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(180, Settings.System.getInt(player.getContentResolver(), "screen_brightness"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void screenSizeChoicesSizeTheVideo() {
        playFromFolder(0);
        // Item 0 fits the display height, and items 1 to 4 set fixed heights. measure(0, 0) passes
        // UNSPECIFIED specs of size 0, so the view's own sizing decides the measured height.
        int[] heights = {player.getResources().getDisplayMetrics().heightPixels, 350, 500, 800, 1500};
        for (int i = heights.length - 1; i >= 0; i--) {
            choose(R.id.zoominout, i);
            videoView.measure(0, 0);
            assertEquals(heights[i], videoView.getMeasuredHeight());
        }
    }

    @Test
    public void audioTrackUnmutesAndDisableMutes() {
        playFromFolder(0);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Item 1 mutes STREAM_MUSIC and item 0 unmutes it.
        choose(R.id.btnaudio, 1);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        choose(R.id.btnaudio, 0);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /** Opens the properties dialog: its file and media texts. */
    private String[] properties() {
        Host.click(player, R.id.btnpro);
        // Children 1 and 3 of the dialog's LinearLayout hold the file text and the media text.
        LinearLayout layout = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return new String[]{((TextView) layout.getChildAt(1)).getText().toString(),
                ((TextView) layout.getChildAt(3)).getText().toString()};
    }

    @Test
    public void propertiesShowFileDetailsOfTheVideoPlaying() {
        playFromFolder(0);
        String[] shown = properties();
        assertTrue(shown[0], shown[0].contains("a.mp4") && shown[0].contains(a.getParent()) && shown[0].contains("1.5 MB"));
        assertTrue(shown[1], shown[1].contains("Resolution") && shown[1].contains("03:20"));

        Host.click(player, R.id.btnnext);
        MediaPlayer next = new MediaPlayer();
        // After the move to b, a MediaPlayer whose shadow reports 640 by 360 goes to the prepared
        // listener. The dialog then shows "640*360", so the resolution comes from the latest
        // prepared player.
        ReflectionHelpers.setField(shadowOf(next), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(next), "videoHeight", 360);
        shadowOf(videoView).getOnPreparedListener().onPrepared(next);
        shown = properties();
        assertTrue(shown[0], shown[0].contains("b.mp4") && shown[0].contains("0.0 MB"));
        assertTrue(shown[1], shown[1].contains("640*360"));
    }

    @Test
    public void resumeAfterUserPauseStaysPausedAtPosition() {
        playFromFolder(0);
        // The user pauses at 42000 and the activity pauses. Meanwhile the view is moved to 0 and
        // started, so the resume checks show that the activity restores the saved position and
        // stays paused.
        videoView.seekTo(42000);
        Host.click(player, R.id.puaseplay);
        controller.pause();
        videoView.seekTo(0);
        videoView.start();
        controller.resume();

        assertFalse(videoView.isPlaying());
        assertEquals(42000, videoView.getCurrentPosition());
        assertEquals(R.drawable.ic_play, icon());

        // played again, a later return goes on playing where it is
        Host.click(player, R.id.puaseplay);
        videoView.seekTo(50000);
        controller.pause();
        controller.resume();
        assertTrue(videoView.isPlaying());
        assertEquals(50000, videoView.getCurrentPosition());
        assertEquals(R.drawable.ic_pause, icon());
    }

    @Test
    public void backShowsLoadedInterstitialAndFinishes() {
        playFromFolder(0);
        // interstitialAd is private, so it is read by reflection. The stub's loadAd sets loaded at
        // once and its show() clears it, so false after back means the ad was shown.
        InterstitialAd interstitial = ReflectionHelpers.getField(player, "interstitialAd");
        assertTrue(interstitial.isAdLoaded());
        player.onBackPressed();
        assertFalse(interstitial.isAdLoaded());
        assertTrue(player.isFinishing());
    }
}
