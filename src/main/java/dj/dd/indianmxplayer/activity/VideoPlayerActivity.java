/*
 * Plays a video full screen, either a file picked from the app's gallery list or a Uri handed over
 * by another app with ACTION_VIEW, and drives the overlay controls around it. onCreate resolves
 * the path, wires the buttons, registers the prepared listener and then gives the file to the
 * CustomVideoView. Once the file is prepared, playback starts and the onEverySecond runnable
 * refreshes the seek bar and elapsed time each second. In gallery mode currentIndex walks
 * VideoGalleryActivity.videoList through playNext and playPrevious, with wrap-around. Pause, lock
 * and fit state live in static PlayerState and PlaybackState fields.
 */
package dj.dd.indianmxplayer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dj.dd.indianmxplayer.R;
import dj.dd.indianmxplayer.View.CustomVideoView;
import dj.dd.indianmxplayer.View.DurationFormatter;
import dj.dd.indianmxplayer.View.PlayerState;
import dj.dd.indianmxplayer.View.UriPathResolver;
import dj.dd.indianmxplayer.View.VerticleSeekbar;
import dj.dd.indianmxplayer.View.VideoControlListener;
import dj.dd.indianmxplayer.View.VideoGestureListener;
import dj.dd.indianmxplayer.View.VideoSource;
import dj.dd.indianmxplayer.playback.PlaybackState;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Implements VideoControlListener, whose callbacks are the overridden volumeUp, volumeDown,
 * rewind, fastForward and onOverlayTap below. This activity is also passed to the
 * VideoGestureListener set on the video view in onCreate.
 */
public class VideoPlayerActivity extends android.support.v7.app.AppCompatActivity implements VideoControlListener
{
    /**
     * Target position in milliseconds. RewindTask and ForwardTask write it in onPreExecute and
     * reuse it for the seek bar, the elapsed label and the overlay text.
     */
    private int seekPosition;

    /**
     * Formats milliseconds as minutes:seconds, and minutes never roll over into hours. With
     * padMinutes true a single-digit minute gets a leading zero: 65,000 gives "01:05", 754,000
     * gives "12:34" and 3,723,000 gives "62:03". With padMinutes false, 65,000 gives "1:05".
     */
    public static String formatTime(int millis, boolean padMinutes) {
        int minutes = millis / 60000;
        // Seconds are what is left once the whole minutes are taken out. For 125,500 ms: minutes
        // is 2, the remainder is 5,500 and seconds is 5. The leftover 500 ms is dropped by integer
        // division.
        int seconds = (millis - ((minutes * 60) * 1000)) / 1000;
        String text = "";
        if (padMinutes && minutes < 10) {
            text = text + "0";
        }
        text = text + minutes + ":";
        // Seconds are 0 to 59 at this point, so one leading zero is always enough for two digits.
        if (seconds < 10) {
            text = text + "0";
        }
        return text + seconds;
    }


    /**
     * Called only in gallery mode, from the else branch near the end of onCreate. When a file
     * ends, playback advances through playNext, which wraps from the last entry back to the first,
     * so a gallery playlist loops. A file opened through ACTION_VIEW gets no completion listener.
     */
    private void bindCompletionListener()
    {
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playNext();
            }
        });
    }

    /**
     * Kept as a field so the seek bar listener inside the brightness dialog can dismiss the dialog
     * after it writes the setting.
     */
    AlertDialog brightnessDialog;
    ImageButton btnBack;
    ImageButton btnBrithness;
    ImageButton btnNext;
    ImageButton btnPrevious;
    ImageButton btnZoom;
    Cursor mCursor;
    private AudioManager mAudioManager;
    SeekBar seekBar;
    TextView txtDuration;
    TextView txtTelapsed;
    /**
     * Frame size in pixels, captured by the prepared listeners and shown in the properties dialog.
     * It stays 0 until a file has been prepared.
     */
    int videoHeight;
    int videoWidth;
    CustomVideoView videoView;
    LinearLayout layoutBottom;
    LinearLayout layoutTop;
    /**
     * Index of the last choice in the audio dialog (0 unmuted, 1 muted). It is used to pre-check
     * that item when the dialog opens again.
     */
    public int selectedAudioTrack;
    public int defaultOffset = -1;
    public int defaultIndex = -1;
    /**
     * Index of the chosen entry in the screen size dialog, from 0 for Orignal to 4 for 100%, so
     * the dialog reopens with that entry checked.
     */
    int zoomMode = 0;
    int mCurrentPlayingPosition = -1;
    /**
     * Created by loadInterstitialAd during onCreate. requestInterstitialAd and
     * showInterstitialIfReady both work on this one instance.
     */
    private InterstitialAd interstitialAd;
    private int defaultStepMs = 5000;
    private int seekStepMs = 5000;
    LayoutInflater layoutInflater;
    View brightnessView;
    private VerticleSeekbar volumeSeekbar;
    /**
     * Holds the path of the file currently loaded. playNext and playPrevious overwrite it, and the
     * properties dialog reads it.
     */
    private VideoSource videoSource = new VideoSource();

    /**
     * Last music stream volume read by volumeUp or volumeDown and their tasks. It appears as the
     * overlay number and as the vertical bar's progress.
     */
    private int volumeLevel;


    /**
     * Steps back one entry in VideoGalleryActivity.videoList and wraps to the last entry when
     * currentIndex is 0. With playlistSize 5, index 3 moves to 2 and index 0 moves to 4. The path
     * is read from the list, stored in videoSource and shown as the title; the cursor is only
     * moved to the matching row. currentIndex changes after setVideoPath, once the listener and
     * title already point at the new file.
     */
    public void playPrevious()
    {
        if (this.currentIndex > 0) {
            this.mCursor.getColumnNames();
            this.mCursor.getColumnIndex("_data");
            this.mCursor.moveToPosition(this.currentIndex - 1);
            String path = VideoGalleryActivity.videoList.get(this.currentIndex - 1).path;
            this.videoSource.setPath(path);
            File file = new File(path);
            this.titleText.setText(file.getName().toString());
            // The prepared listener is set before setVideoPath so it is in place when the new file
            // finishes preparing. It replaces the listener from onCreate, and takes videoWidth and
            // videoHeight of the new file for the properties dialog.
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    VideoPlayerActivity.this.videoWidth = mediaPlayer.getVideoWidth();
                    VideoPlayerActivity.this.videoHeight = mediaPlayer.getVideoHeight();
                    // If the view already reports playing, this listener pauses it and shows the
                    // play icon. Otherwise it starts the new file and shows the pause icon, so the
                    // button always matches the state left after preparing.
                    if (VideoPlayerActivity.this.videoView.isPlaying()) {
                        VideoPlayerActivity.this.videoView.pause();
                        VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        VideoPlayerActivity.this.videoView.start();
                        VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_pause));
                    }
                    // Resizes the view for the new file under the current PlayerState.fitMode.
                    // This replaces any size picked in the screen size dialog.
                    VideoPlayerActivity.this.fitVideoToScreen();
                    // The seek bar's max is the duration in milliseconds, so progress values and
                    // seekTo positions share one unit.
                    VideoPlayerActivity.this.seekBar.setMax(VideoPlayerActivity.this.videoView.getDuration());
                    VideoPlayerActivity.this.txtDuration.setText(VideoPlayerActivity.formatTime(VideoPlayerActivity.this.videoView.getDuration(), true));
                    // Restarts the once-a-second refresh for the new file. The ticker stops
                    // reposting itself only when playback is not running and
                    // PlayerState.pausedByUser is 1.
                    VideoPlayerActivity.this.seekBar.postDelayed(VideoPlayerActivity.this.onEverySecond, 1000);
                }
            });
            this.videoView.setVideoPath(this.videoSource.getPath());
            this.currentIndex = this.currentIndex - 1;
            return;
        }
        this.mCursor.getColumnNames();
        this.mCursor.getColumnIndex("_data");
        // Wrap-around branch: from the first entry, the last entry, playlistSize - 1, is loaded.
        this.mCursor.moveToPosition(this.playlistSize - 1);
        Log.i("size", "btnPrevious: " + VideoGalleryActivity.videoList.size());
        String path = VideoGalleryActivity.videoList.get(this.playlistSize - 1).path;
        this.videoSource.setPath(path);
        File file = new File(path);
        this.titleText.setText(file.getName().toString());
        // Same listener as in the branch above; the two branches differ only in the list index
        // they load.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                VideoPlayerActivity.this.videoWidth = mediaPlayer.getVideoWidth();
                VideoPlayerActivity.this.videoHeight = mediaPlayer.getVideoHeight();
                if (VideoPlayerActivity.this.videoView.isPlaying()) {
                    VideoPlayerActivity.this.videoView.pause();
                    VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_play));
                } else {
                    VideoPlayerActivity.this.videoView.start();
                    VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_pause));
                }
                VideoPlayerActivity.this.fitVideoToScreen();
                VideoPlayerActivity.this.seekBar.setMax(VideoPlayerActivity.this.videoView.getDuration());
                VideoPlayerActivity.this.txtDuration.setText(VideoPlayerActivity.formatTime(VideoPlayerActivity.this.videoView.getDuration(), true));
                VideoPlayerActivity.this.seekBar.postDelayed(VideoPlayerActivity.this.onEverySecond, 1000);
            }
        });
        this.videoView.setVideoPath(this.videoSource.getPath());
        // currentIndex ends on the last position, so a following playNext wraps back to 0.
        this.currentIndex = this.playlistSize - 1;
    }

    /**
     * Mirror of playPrevious. It advances one entry, and from the last entry (currentIndex ==
     * playlistSize - 1) it goes back to index 0. With 5 entries, index 2 moves to 3 and index 4
     * moves to 0. It is also the completion listener's action, so the gallery list plays on
     * without end.
     */
    public void playNext()
    {
        if (this.currentIndex < this.playlistSize - 1) {
            this.mCursor.getColumnNames();
            this.mCursor.getColumnIndex("_data");
            this.mCursor.moveToPosition(this.currentIndex + 1);
            String path = VideoGalleryActivity.videoList.get(this.currentIndex + 1).path;
            this.videoSource.setPath(path);
            File file = new File(path);
            this.titleText.setText(file.getName().toString());
            // Replaces whatever prepared listener is set, including the one installed in onCreate,
            // before the new path is handed to the view.
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    VideoPlayerActivity.this.videoWidth = mediaPlayer.getVideoWidth();
                    VideoPlayerActivity.this.videoHeight = mediaPlayer.getVideoHeight();
                    if (VideoPlayerActivity.this.videoView.isPlaying()) {
                        VideoPlayerActivity.this.videoView.pause();
                        VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        VideoPlayerActivity.this.videoView.start();
                        VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_pause));
                    }
                    VideoPlayerActivity.this.fitVideoToScreen();
                    VideoPlayerActivity.this.seekBar.setMax(VideoPlayerActivity.this.videoView.getDuration());
                    VideoPlayerActivity.this.txtDuration.setText(VideoPlayerActivity.formatTime(VideoPlayerActivity.this.videoView.getDuration(), true));
                    VideoPlayerActivity.this.seekBar.postDelayed(VideoPlayerActivity.this.onEverySecond, 1000);
                }
            });
            this.videoView.setVideoPath(this.videoSource.getPath());
            this.currentIndex = this.currentIndex + 1;
            return;
        }
        // Reached when currentIndex is the last index or beyond it, and playback restarts from the
        // head of the list.
        this.mCursor.getColumnNames();
        this.mCursor.getColumnIndex("_data");
        this.mCursor.moveToPosition(0);
        String path = VideoGalleryActivity.videoList.get(0).path;
        this.videoSource.setPath(path);
        File file = new File(path);
        this.titleText.setText(file.getName().toString());
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                VideoPlayerActivity.this.videoWidth = mediaPlayer.getVideoWidth();
                VideoPlayerActivity.this.videoHeight = mediaPlayer.getVideoHeight();
                if (VideoPlayerActivity.this.videoView.isPlaying()) {
                    VideoPlayerActivity.this.videoView.pause();
                    VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_play));
                } else {
                    VideoPlayerActivity.this.videoView.start();
                    VideoPlayerActivity.this.btnPlay.setBackgroundDrawable(VideoPlayerActivity.this.getResources().getDrawable(R.drawable.ic_pause));
                }
                VideoPlayerActivity.this.fitVideoToScreen();
                VideoPlayerActivity.this.seekBar.setMax(VideoPlayerActivity.this.videoView.getDuration());
                VideoPlayerActivity.this.txtDuration.setText(VideoPlayerActivity.formatTime(VideoPlayerActivity.this.videoView.getDuration(), true));
                VideoPlayerActivity.this.seekBar.postDelayed(VideoPlayerActivity.this.onEverySecond, 1000);
            }
        });
        this.videoView.setVideoPath(this.videoSource.getPath());
        this.currentIndex = 0;
    }

    /**
     * True between the interstitial's displayed and dismissed callbacks.
     */
    private boolean adDisplayed;
    /**
     * currentIndex is the position in VideoGalleryActivity.videoList of the file now playing.
     * playlistSize is that list's size, read once in onCreate, and it bounds next and previous.
     */
    int currentIndex, playlistSize;

    public void setAdDisplayed(boolean displayed) {
        this.adDisplayed = displayed;
    }

    /**
     * Uses the full display width and a fixed 500-pixel height. fitVideoMedium and fitVideoLarge
     * differ only in height, 800 and 1500. These three back the 50%, 75% and 100% entries of the
     * screen size dialog, and their heights depend on neither the display nor the video.
     */
    public void fitVideoSmall(){
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        // getMetrics fills the DisplayMetrics passed in with the current display size, and
        // widthPixels follows the current orientation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
        int width = displayMetrics2.widthPixels;
        VideoPlayerActivity.this.videoView.setDimensions(width, 500);
    }

    public void fitVideoMedium() {
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
        int width = displayMetrics2.widthPixels;
        VideoPlayerActivity.this.videoView.setDimensions(width, 800);
    }
    public void fitVideoLarge() {
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
        int width = displayMetrics2.widthPixels;
        VideoPlayerActivity.this.videoView.setDimensions(width, 1500);
    }

    /**
     * Sizes the view from the display. With PlayerState.fitMode 1 it uses the full width and the
     * height minus 500 pixels; with any other mode it uses the whole display. On a 1080 by 1920
     * display, mode 1 gives 1080 by 1420 and any other mode gives 1080 by 1920. It is called from
     * onCreate before the file loads, from every playlist prepared listener, and from the Orignal
     * entry of the screen size dialog.
     */
    public void fitVideoToScreen() {
        if (PlayerState.fitMode == 1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            VideoPlayerActivity.this.videoView.setDimensions(width, height - 500);
        }else{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            VideoPlayerActivity.this.videoView.setDimensions(width, height);
        }
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown before the activity finishes.
        showInterstitialIfReady();
        // finish runs whether or not an ad was shown. The on-screen back button reaches this same
        // method, so both paths behave alike.
        finish();
    }

    /**
     * Shows the volume overlay for about two seconds. onPreExecute runs on the UI thread inside
     * execute() and fills the overlay text and the vertical bar with the current level.
     * doInBackground only sleeps 2,000 ms off the UI thread, and onPostExecute then hides both
     * views again.
     */
    private class VolumeUpTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            // volumeUp has already set the new level before execute(), so this read returns the
            // value after the change.
            volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (volumeLevel > 0 && volumeLevel < mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3) {


            } else if (volumeLevel > mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3 && volumeLevel < mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2) {


            } else if (volumeLevel == 0) {


            } else if (volumeLevel < mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2) {


            }

            overlayText.setVisibility(View.VISIBLE);
            volumeSeekbar.setVisibility(View.VISIBLE);
            overlayText.setText("" + volumeLevel);
            volumeSeekbar.setProgress(volumeLevel);

        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideVolumeOverlay(result);

        }

        private void hideVolumeOverlay(Void result) {
            overlayText.setVisibility(View.GONE);
            volumeSeekbar.setVisibility(View.GONE);
        }
    }

    /**
     * Raises the music stream by one step with flags 0. The system volume panel therefore stays
     * hidden, and the task's overlay is the only feedback.
     */
    @Override
    public void volumeUp() {
        volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel + 1, 0);
        new VolumeUpTask().execute();
    }

    /**
     * Same overlay cycle as VolumeUpTask. It runs after volumeDown has lowered the stream, so the
     * number shown is the level after the change.
     */
    private class VolumeDownTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumeLevel > 0 && volumeLevel < mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3) {

            } else if (volumeLevel > mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3 && volumeLevel < mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2) {

            } else if (volumeLevel == 0) {

            } else if (volumeLevel < mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2) {

            }
            overlayText.setText("" + volumeLevel);
            overlayText.setVisibility(View.VISIBLE);
            volumeSeekbar.setVisibility(View.VISIBLE);
            volumeSeekbar.setProgress(volumeLevel);
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideVolumeOverlay(result);
        }

        private void hideVolumeOverlay(Void result) {
            overlayText.setVisibility(View.GONE);
            volumeSeekbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void volumeDown() {
        volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel - 1, 0);
        new VolumeDownTask().execute();
    }

    /**
     * Jumps back by one two-hundredth of the duration and shows the new time and the step on the
     * overlay. onPreExecute does the seek on the UI thread, doInBackground only sleeps 2,000 ms,
     * and onPostExecute hides the text.
     */
    private class RewindTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekPosition = videoView.getCurrentPosition();
            overlayText.setVisibility(View.VISIBLE);
            // The step is duration / 200 ms, and the target is clamped so it is never below 0. For
            // a 600,000 ms video the step is 3,000 ms; from 1,000 ms, the raw target of -2,000
            // becomes 0.
            seekPosition = Math.max(0, videoView.getCurrentPosition() - (videoView.getDuration() / 200));
            videoView.seekTo(seekPosition);
            // The step is divided by 200 in integer arithmetic before the float cast, then by 1000
            // to give seconds. A 600,000 ms video shows -3.0, and a 90,000 ms video shows -0.45
            // (450 / 1000).
            overlayText.setText(" " + formatTime(seekPosition, true) + "\n-" + (float) (videoView.getDuration() / 200) / 1000);
            // After a user pause the ticker no longer reposts itself, so when the view is not
            // playing the seek bar and elapsed label are set here directly.
            if(!videoView.isPlaying()) {
                seekBar.setProgress(seekPosition);
                txtTelapsed.setText(formatTime(seekPosition, true));
                overlayText.setText(" " + formatTime(seekPosition, true) + "\n-" + (float) (videoView.getDuration() / 200) / 1000);	}

        }

        @Override
        protected void onPostExecute(String result) {
            hideSeekOverlay(result);
        }

        private void hideSeekOverlay(String result) {
            overlayText.setVisibility(View.GONE);
        }
    }

    /**
     * VideoControlListener callback. The seek itself completes inside execute() through
     * onPreExecute; only the hiding of the overlay waits the two seconds.
     */
    @Override
    public void rewind() {
        new RewindTask().execute();
    }

    /**
     * Counterpart of RewindTask: the target is the current position plus duration / 200. From
     * 10,000 ms in a 600,000 ms video, the target is 13,000 ms, and the overlay shows "00:13" and
     * "+3.0".
     */
    private class ForwardTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekPosition = videoView.getCurrentPosition();
            overlayText.setVisibility(View.VISIBLE);
            seekPosition = videoView.getCurrentPosition() + (videoView.getDuration() / 200);
            videoView.seekTo(seekPosition);
            overlayText.setText(" " + formatTime(seekPosition, true) + "\n+" + (float) (videoView.getDuration() / 200) / 1000);
            // Same refresh of the seek bar and elapsed label as in RewindTask for the case where
            // the view is not playing.
            if(!videoView.isPlaying()) {
                seekBar.setProgress(seekPosition);

                txtTelapsed.setText(formatTime(seekPosition, true));
                overlayText.setText(" " + formatTime(seekPosition, true) + "\n+" + (float) (videoView.getDuration() / 200) / 1000);	}
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideSeekOverlay(result);
        }

        private void hideSeekOverlay(String result) {
            overlayText.setVisibility(View.GONE);
        }
    }

    /**
     * Each call starts a new task. The jump happens at once, and only the overlay's hiding is
     * delayed.
     */
    @Override
    public void fastForward() {
        new ForwardTask().execute();
    }



    /**
     * Ticker posted on the seek bar's handler. Each run copies the current position into the seek
     * bar and the elapsed label, then reposts itself after 1,000 ms while the view is playing.
     * When the view is not playing and PlayerState.pausedByUser is not 1, it seeks to 0 and keeps
     * ticking. After a user pause it stops, and the play button reposts it. Every run also hides
     * the volume bar and the overlay text.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
                txtTelapsed.setText(formatTime(videoView.getCurrentPosition(), true));
            }


            if (videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }else if (PlayerState.pausedByUser != 1) {
                videoView.seekTo(0);
                seekBar.postDelayed(onEverySecond, 1000);
            }
            volumeSeekbar.setVisibility(View.GONE);
            overlayText.setVisibility(View.GONE);

        }
    };


    /**
     * Posted once from onCreate, 2,000 ms after start. It hides the volume bar and, if visible,
     * the overlay text. It is not reposted, so later overlays are hidden by the tasks'
     * onPostExecute, by onEverySecond and by onOverlayTap.
     */
    private Runnable overlayHider = new Runnable() {
        @Override
        public void run() {
            volumeSeekbar.setVisibility(View.GONE);
            if (overlayText.getVisibility() == View.VISIBLE) {
                overlayText.setVisibility(View.GONE);
                volumeSeekbar.setVisibility(View.GONE);
            }
            if (volumeSeekbar.getVisibility() == View.VISIBLE) {
                volumeSeekbar.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Shared text view for the volume level and the seek target. The volume and seek tasks show
     * it, and they, both runnables and onOverlayTap hide it.
     */
    TextView overlayText;

    /**
     * From API 23 (M), writing system settings such as screen brightness needs the user to grant
     * that right on a system screen. When canWrite is false, this opens that screen for this
     * package with request code 200. Below API 23 nothing happens.
     */
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    ImageButton lockButton, unlockButton;
    /**
     * Set once in onCreate, from the resolved Uri or from the "videofilename" extra. It supplies
     * the first title and the initial videoSource path.
     */
    String videoPath;

    /**
     * Shows only the file name, from File.getName. next and previous update it.
     */
    TextView titleText;

    /**
     * Steps here must keep their order: the layout before any findViewById, and
     * PlayerState.folderName before the cursor query that uses it. videoPath must be set before
     * videoSource and the title. The prepared listener is registered before the path reaches the
     * view, so the first prepare is caught.
     */
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // Hides the status bar for the whole window of this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        loadInterstitialAd();
        requestInterstitialAd();

        layoutBottom = (LinearLayout) findViewById(R.id.linearlayoutbottm);
        layoutTop = (LinearLayout) findViewById(R.id.linearlayouttop);

        // The vertical bar only displays the volume. It is made non-clickable and is driven by
        // setProgress calls from the volume tasks.
        volumeSeekbar = (VerticleSeekbar) findViewById(R.id.seekVolume);
        volumeSeekbar.setClickable(false);

        layoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
        });
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTop.setVisibility(View.VISIBLE);
            }
        });

        // Columns requested from the video media store: id, file path, display name, size,
        // duration and date added.
        String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,

                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED };


        // For a Uri from another app, the Uri is resolved to a path and PlayerState.folderName,
        // used in the cursor query below, is taken from the file's album metadata.
        // Otherwise the caller passes the list position in "songpostion".
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            System.out.println("Path-->" + uri);
            String realPathFromURI = UriPathResolver.getPath(getApplicationContext(), uri);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // The resolved path is parsed back into a Uri so it can be passed to
            // MediaMetadataRetriever.setDataSource(Context, Uri).
            mediaMetadataRetriever.setDataSource(this, Uri.parse(realPathFromURI));
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            // Long.parseLong throws NumberFormatException when the duration is null or not a
            // number, and onCreate stops here.
            Long.parseLong(duration);
            PlayerState.folderName = album;
        } else {
            // Gallery mode: the list position arrives in the "songpostion" extra and indexes
            // VideoGalleryActivity.videoList. In ACTION_VIEW mode currentIndex keeps its default
            // of 0.
            this.currentIndex = getIntent().getExtras().getInt("songpostion");
        }
        this.mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The folder name is wrapped in % wildcards for the LIKE match on _data. For example,
        // "Movies" becomes "%Movies%" and matches any path containing that text. Java string
        // concatenation turns a null folderName into "%null%".
        String[] selectionArgs = {"%" + PlayerState.folderName + "%"};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed in this
        // class. Rows are sorted newest first by datetaken.
        this.mCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like?", selectionArgs, "datetaken DESC");
        // playlistSize comes from the static gallery list rather than from the cursor count, so
        // next and previous are bounded by that list.
        this.playlistSize = VideoGalleryActivity.videoList.size();

        this.overlayText = (TextView) findViewById(R.id.txtScalView);
        this.overlayText.setVisibility(View.GONE);
        this.overlayText.postDelayed(this.overlayHider, 2000);

        this.mCursor.getColumnNames();
        this.mCursor.getColumnIndex("_data");
        this.mCursor.moveToPosition(this.currentIndex);

        // The Uri is resolved and its metadata read a second time, this time for videoPath and the
        // duration.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            System.out.println("Path-->" + uri);
            String realPathFromURI = UriPathResolver.getPath(getApplicationContext(), uri);
            System.out.println("ss-->" + realPathFromURI);
            this.videoPath = realPathFromURI;
            System.out.println("DDDD---" + videoPath);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, Uri.parse(this.videoPath));
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            // Duration metadata is a string of milliseconds. It is parsed to long and cast to int
            // for DurationFormatter.format, and the result is stored in PlayerState.durationText.
            PlayerState.durationText = DurationFormatter.format((int) Long.parseLong(duration));
        } else {
            // Gallery mode takes the file path from the "videofilename" extra.
            this.videoPath = getIntent().getStringExtra("videofilename");
            System.out.println("DDDD---" + videoPath);
        }
        this.videoSource.setPath(this.videoPath);

        this.seekBar = (SeekBar) findViewById(R.id.seekBar1);
        titleText = (TextView) findViewById(R.id.songname);
        this.btnZoom = (ImageButton) findViewById(R.id.zoominout);

        // getName keeps only the last path segment, so the title shows no folder.
        File file = new File(this.videoPath);
        titleText.setText(file.getName().toString());

        unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);
        this.videoView = (CustomVideoView) findViewById(R.id.video_view);
        // Sized before any file is loaded, using the current PlayerState.fitMode.
        fitVideoToScreen();

        this.btnPlay = (ImageButton) findViewById(R.id.puaseplay);

        // Pausing sets PlayerState.pausedByUser to 1, stores the position in
        // PlaybackState.savedPosition and sets PlaybackState.isPaused. The ticker posted here runs
        // once more, then stops reposting, and onResume later returns to the saved spot. Resuming
        // clears both flags, starts playback and restarts the ticker.
        this.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        PlayerState.pausedByUser = 1;
                        PlaybackState.savedPosition = videoView.getCurrentPosition();
                        PlaybackState.isPaused = true;
                        videoView.pause();

                        seekBar.postDelayed(onEverySecond, 1000);
                        btnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                } else if (videoView != null) {
                    PlayerState.pausedByUser = 0;
                    PlaybackState.isPaused = false;
                    videoView.start();
                    seekBar.postDelayed(onEverySecond, 1000);
                    btnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pause));
                }
            }
        });



        this.btnNext = (ImageButton) findViewById(R.id.btnnext);
        // An ACTION_VIEW Uri has no playlist, so next becomes a 3-second skip forward; from 10,000
        // ms it seeks to 13,000 ms. The seek bar and label are refreshed here only when not
        // playing, because the ticker covers the playing case.
        this.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Intent.ACTION_VIEW.equals(VideoPlayerActivity.this.getIntent().getAction())) {
                    int position = videoView.getCurrentPosition() + 3000;
                    videoView.seekTo(position);
                    if (!videoView.isPlaying()) {
                        seekBar.setProgress(videoView.getCurrentPosition());
                        txtTelapsed.setText(formatTime(videoView.getCurrentPosition(), true));
                    }
                    return;
                }
                playNext();
            }
        });


        this.btnPrevious = (ImageButton) findViewById(R.id.btnprevise);
        this.btnPrevious.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In Uri mode previous is a 3-second skip back; from 10,000 ms the target is 7,000
                // ms.
                if (Intent.ACTION_VIEW.equals(VideoPlayerActivity.this.getIntent().getAction())) {
                    int position = videoView.getCurrentPosition() - 3000;
                    videoView.seekTo(position);
                    if (!videoView.isPlaying()) {
                        seekBar.setProgress(videoView.getCurrentPosition());
                        txtTelapsed.setText(formatTime(videoView.getCurrentPosition(), true));
                    }
                    return;
                }
                playPrevious();
            }
        });


        this.btnBrithness = (ImageButton) findViewById(R.id.btnplayerbrithness);
        // Reads the current system brightness into the dialog's seek bar. When the user lifts the
        // finger, it writes the last progress back to Settings.System.SCREEN_BRIGHTNESS and closes
        // the dialog. This changes the device-wide setting, not just this window.
        this.btnBrithness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission only its screen is launched; the dialog opens at a later
                // tap, once the permission is granted.
                requestWriteSettingsPermission();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                    return;
                }

                VideoPlayerActivity.this.layoutInflater = (LayoutInflater) VideoPlayerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                VideoPlayerActivity.this.brightnessView = VideoPlayerActivity.this.layoutInflater.inflate(R.layout.brithness_xml, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                builder.setView(VideoPlayerActivity.this.brightnessView);
                // Inside this listener, this local seekBar shadows the playback seek bar field.
                final SeekBar seekBar = (SeekBar) VideoPlayerActivity.this.brightnessView.findViewById(R.id.seekBar12);

                // If the setting is missing, brightness stays 0 and the bar starts at 0.
                float brightness = 0;
                try {
                    brightness = Settings.System.getInt(VideoPlayerActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                seekBar.setProgress((int) brightness);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Holds the last value from onProgressChanged, so onStopTrackingTouch writes
                    // whatever the bar showed when the touch ended.
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        this.progress = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Settings.System.putInt(VideoPlayerActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, this.progress);
                        VideoPlayerActivity.this.brightnessDialog.dismiss();
                    }
                });
                VideoPlayerActivity.this.brightnessDialog = builder.create();
                VideoPlayerActivity.this.brightnessDialog.show();
                VideoPlayerActivity.this.brightnessDialog.getWindow().setBackgroundDrawableResource(R.color.blue_clr_tra);
            }
        });

        this.btnBack = (ImageButton) findViewById(R.id.btnback);
        // Goes through onBackPressed, so the interstitial check and finish run just as they do for
        // the system back key.
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                VideoPlayerActivity.this.onBackPressed();
            }
        });


        this.btnZoom = (ImageButton) findViewById(R.id.zoominout);
        this.btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry index and zoomMode line up (0 Orignal, 1 25%, 2 50%, 3 75%, 4 100%). This
                // lets setItemChecked(zoomMode) below mark the current choice.
                final CharSequence[] items = {"Orignal", "25%", "50%", "75%", "100%"};
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                builder.setTitle("Select Screen size");
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Orignal copies PlayerState.originalFitMode into fitMode (1 stays 1, any
                        // other value becomes 0) and resizes with fitVideoToScreen.
                        if (items[i] == "Orignal") {
                            if (PlayerState.originalFitMode == 1) {
                                PlayerState.fitMode = 1;
                                fitVideoToScreen();
                                dialogInterface.dismiss();
                                zoomMode = 0;
                            } else {
                                PlayerState.fitMode = 0;
                                fitVideoToScreen();
                                dialogInterface.dismiss();
                                zoomMode = 0;
                            }
                        } else if (items[i] == "25%") {
                            // 25% is a fixed 350 by 350 pixel box, independent of the display and
                            // the video.
                            videoView.setDimensions(350, 350);
                            dialogInterface.dismiss();

                            zoomMode = 1;
                        } else if (items[i] == "50%") {
                            fitVideoSmall();
                            dialogInterface.dismiss();

                            zoomMode = 2;
                        } else if (items[i] == "75%") {
                            fitVideoMedium();
                            dialogInterface.dismiss();

                            zoomMode = 3;
                        } else if (items[i] == "100%") {
                            fitVideoLarge();
                            dialogInterface.dismiss();

                            zoomMode = 4;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getListView().setItemChecked(zoomMode, true);
            }
        });




        ((ImageButton) findViewById(R.id.btnaudio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog has two entries: the first unmutes STREAM_MUSIC and the second mutes
                // it, each through a fresh AudioManager lookup. The chosen index goes into
                // selectedAudioTrack, so the dialog reopens with that entry checked.
                final CharSequence[] items = {"Audio track #1 -English", "Disable"};
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                builder.setTitle("Select audio track");
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if ("Audio track #1 -English".equals(items[i])) {
                            VideoPlayerActivity.this.selectedAudioTrack = i;
                            AudioManager audioManager = (AudioManager) VideoPlayerActivity.this.getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                            dialogInterface.dismiss();
                            return;
                        } else {
                            VideoPlayerActivity.this.selectedAudioTrack = i;
                            AudioManager audioManager = (AudioManager) VideoPlayerActivity.this.getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                            dialogInterface.dismiss();
                            return;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getListView().setItemChecked(VideoPlayerActivity.this.selectedAudioTrack, true);
            }
        });

        ImageButton btnPro = (ImageButton) findViewById(R.id.btnpro);
        // The properties button is hidden in ACTION_VIEW mode. INVISIBLE keeps its space in the
        // layout, so the other buttons do not shift.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) ) {
            btnPro.setVisibility(View.INVISIBLE);
        }else{
            btnPro.setVisibility(View.VISIBLE);
        }
        // A final local, so the anonymous listener can use the activity as the Context for the
        // dialog and its container layout.
        final VideoPlayerActivity activity = this;
        btnPro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // videoSource follows next and previous; videoPath keeps the first file.
                String videoPath = VideoPlayerActivity.this.videoSource.getPath();


                File file2 = new File(videoPath);
                videoPath = file2.getName();
                String parent = file2.getParent();
                // Size in megabytes from bytes, rounded to two decimals below. For example,
                // 3,500,000 bytes is 3.3379 MB; times 100, that rounds to 334, shown as 3.34 MB.
                double length = (((double) file2.length()) / 1024.0d) / 1024.0d;
                // lastModified is milliseconds since the epoch. It is formatted in the device's
                // default time zone as month/day/year with 24-hour time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Properties");
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView textView = new TextView(getApplicationContext());
                textView.setText("  File");
                textView.setTextSize(18.0f);
                textView.setTextColor(Color.parseColor("#000000"));
                linearLayout.addView(textView);
                TextView textView2 = new TextView(getApplicationContext());
                textView2.setText("\t\tFile\t\t\t\t\t\t\t\t" + videoPath + "\n"

                        + "\t\tLocation\t\t\t" + parent + "\n"

                        + "\t\tsize\t\t\t\t\t\t\t" + (((double) Math.round(length * 100.0d)) / 100.0d) + " MB" + "\n"

                        + "\t\tDate\t\t\t\t\t\t\t" + simpleDateFormat.format(Long.valueOf(file2.lastModified())));
                textView2.setTextSize(15.0f);
                textView2.setTextColor(Color.parseColor("#111111"));
                linearLayout.addView(textView2);
                TextView textView3 = new TextView(getApplicationContext());
                textView3.setText("  Media");
                textView3.setTextSize(18.0f);
                textView3.setTextColor(Color.parseColor("#000000"));
                linearLayout.addView(textView3);
                TextView textView4 = new TextView(getApplicationContext());
                // Resolution comes from the most recent prepared listener. It reads 0*0 if no file
                // has been prepared yet.
                textView4.setText("\t\tResolution\t\t" + VideoPlayerActivity.this.videoWidth + "*" + VideoPlayerActivity.this.videoHeight + "\n"

                        + "\t\tLength\t\t\t\t\t\t" + VideoPlayerActivity.formatTime(VideoPlayerActivity.this.videoView.getDuration(), true));
                textView4.setTextSize(15.0f);
                textView4.setTextColor(Color.parseColor("#111111"));
                linearLayout.addView(textView4);
                // setCancelable(false) means neither back nor a tap outside closes the dialog;
                // only Ok does.
                builder.setView(linearLayout).setCancelable(false).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        });

        this.lockButton = (ImageButton) findViewById(R.id.screenlock);
        // Toggles both bars with slide-out animations, shows the unlock button and sets lockState.
        // While locked, taps on the video and onOverlayTap no longer toggle the controls.
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation loadAnimation = AnimationUtils.loadAnimation(VideoPlayerActivity.this.getApplicationContext(), R.anim.slide_down);
                VideoPlayerActivity.this.layoutBottom.startAnimation(loadAnimation);
                if (VideoPlayerActivity.this.layoutBottom.getVisibility() == View.VISIBLE) {
                    VideoPlayerActivity.this.layoutBottom.setVisibility(View.GONE);
                } else {
                    VideoPlayerActivity.this.layoutBottom.setVisibility(View.VISIBLE);
                }
                Animation loadAnimation2 = AnimationUtils.loadAnimation(VideoPlayerActivity.this.getApplicationContext(), R.anim.top_slide_up);
                VideoPlayerActivity.this.layoutTop.startAnimation(loadAnimation2);
                if (VideoPlayerActivity.this.layoutTop.getVisibility() == View.VISIBLE) {
                    VideoPlayerActivity.this.layoutTop.setVisibility(View.GONE);
                } else {
                    VideoPlayerActivity.this.layoutTop.setVisibility(View.VISIBLE);
                }
                VideoPlayerActivity.this.unlockButton.setVisibility(View.VISIBLE);
                // 55 marks the screen as locked
                PlayerState.lockState = 55;
            }
        });


        this.unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);

        // Undoes the lock: the button hides itself, both bars toggle with slide-in animations and
        // lockState is cleared. controlsVisible is set to 1, so the next toggleControls plays the
        // hide animations.
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerActivity.this.unlockButton.setVisibility(View.GONE);
                Animation loadAnimation = AnimationUtils.loadAnimation(VideoPlayerActivity.this.getApplicationContext(), R.anim.slide_up);
                VideoPlayerActivity.this.layoutBottom.startAnimation(loadAnimation);
                if (VideoPlayerActivity.this.layoutBottom.getVisibility() == View.VISIBLE) {
                    VideoPlayerActivity.this.layoutBottom.setVisibility(View.GONE);
                } else {
                    VideoPlayerActivity.this.layoutBottom.setVisibility(View.VISIBLE);
                }
                Animation loadAnimation2 = AnimationUtils.loadAnimation(VideoPlayerActivity.this.getApplicationContext(), R.anim.top_slide_down);
                VideoPlayerActivity.this.layoutTop.startAnimation(loadAnimation2);
                if (VideoPlayerActivity.this.layoutTop.getVisibility() == View.VISIBLE) {
                    VideoPlayerActivity.this.layoutTop.setVisibility(View.GONE);
                } else {
                    VideoPlayerActivity.this.layoutTop.setVisibility(View.VISIBLE);
                }
                PlayerState.lockState = 0;
                PlayerState.controlsVisible = 1;
            }
        });

        this.txtTelapsed = (TextView) findViewById(R.id.start);
        this.txtDuration = (TextView) findViewById(R.id.end);

        // Initial prepare. If the view already reports playing, it is paused. Otherwise
        // controlsVisible is set to 1, and playback starts unless PlaybackState.isPaused is set.
        // In both cases the seek bar gets the duration as its max and the ticker starts.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    // Width and height are captured here and by the playlist's own listeners, for
                    // the properties dialog.
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    PlayerState.controlsVisible = 1;

                    // PlaybackState.isPaused is static, so a pause made on an earlier player
                    // screen in the same process still holds, and the file opens paused.
                    if (!PlaybackState.isPaused){
                    videoView.start();

                    }
                    System.out.println("FFFFFFFFF");
                }
                seekBar.setMax(videoView.getDuration());
                txtDuration.setText(formatTime(videoView.getDuration(), true));
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });

        // Uri mode loads through setVideoURI on the resolved path. Gallery mode loads through
        // setVideoPath and adds the completion listener that advances the playlist.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            System.out.println("Path-->" + uri);
            String realPathFromURI = UriPathResolver.getPath(getApplicationContext(), uri);
            System.out.println("ss-->" + realPathFromURI);
            this.videoView.setVideoURI(Uri.parse(realPathFromURI));
        } else {
            System.out.println("DD-->" + this.videoSource.getPath());
            videoView.setVideoPath(this.videoSource.getPath());
            this.bindCompletionListener();
        }


        /**
         * Tap event for gesture recognition
         */
        videoView.setOnTouchListener(new VideoGestureListener(this, this));
        // The top bar is set to GONE first. toggleControls then runs only when lockState is not
        // 55.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTop.setVisibility(View.GONE);
                if (PlayerState.lockState != 55)
                    toggleControls();
            }
        });

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the video. The ticker's own setProgress calls arrive with
                // fromUser false, so they never feed back into seekTo.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * controlsVisible picks the animation pair. At 0, slide_up and top_slide_down play and it
     * becomes 1; at any other value, slide_down and top_slide_up play and it becomes 0. Each bar's
     * visibility is flipped from its current value, not set from controlsVisible.
     */
    private void toggleControls() {

        if (PlayerState.controlsVisible == 0) {

            Animation rightSwipe = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            layoutBottom.startAnimation(rightSwipe);
            if (layoutBottom.getVisibility() == View.VISIBLE)
                layoutBottom.setVisibility(View.GONE);
            else
                layoutBottom.setVisibility(View.VISIBLE);

            Animation leftSwipe = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_down);
            layoutTop.startAnimation(leftSwipe);
            if (layoutTop.getVisibility() == View.VISIBLE)
                layoutTop.setVisibility(View.GONE);
            else
                layoutTop.setVisibility(View.VISIBLE);
            PlayerState.controlsVisible = 1;

        } else {
            Animation rightSwipe = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            layoutBottom.startAnimation(rightSwipe);
            if (layoutBottom.getVisibility() == View.VISIBLE)
                layoutBottom.setVisibility(View.GONE);
            else
                layoutBottom.setVisibility(View.VISIBLE);
            Animation leftSwipe = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_up);
            layoutTop.startAnimation(leftSwipe);
            if (layoutTop.getVisibility() == View.VISIBLE)
                layoutTop.setVisibility(View.GONE);
            else
                layoutTop.setVisibility(View.VISIBLE);
            PlayerState.controlsVisible = 0;
        }
    }


    /**
     * Restores a user pause: when PlaybackState.isPaused is set, playback is paused, moved to
     * PlaybackState.savedPosition, and the button icon follows isPlaying. Without a pause it does
     * nothing, and the prepared listener decides whether to start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PlaybackState.isPaused) {
            videoView.pause();
            System.out.println("Value-"+PlaybackState.savedPosition);
            // In this class savedPosition is written by the pause branch of the play button, so it
            // holds the position at the last user pause.
            videoView.seekTo(PlaybackState.savedPosition);
            System.out.println("Resume");
            if (!videoView.isPlaying()) {
                btnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_play));
            } else {
                btnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pause));
            }
        }

    }

    /**
     * Play/pause button. Its icon is ic_play when not playing and ic_pause when playing; the click
     * handler, the prepared listeners and onResume set it.
     */
    ImageButton btnPlay;

    /**
     * Must run before requestInterstitialAd, which calls loadAd() on interstitialAd without a null
     * check.
     */
    private void loadInterstitialAd() {
        // The placement id comes from the inter_fb string resource.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                setAdDisplayed(true);
            }

            // adDisplayed is set to false just before the check, so requestInterstitialAd always
            // runs from this callback.
            @Override
            public void onInterstitialDismissed(Ad ad) {

                setAdDisplayed(false);
                if (!isAdDisplayed()) {
                    requestInterstitialAd();
                }
            }
        });
    }

    /**
     * Starts loading an ad. It is called once from onCreate and again after each dismissal, so
     * every dismissed ad queues the next load.
     */
    public void requestInterstitialAd() {
        this.interstitialAd.loadAd();
    }

    /**
     * Null-checked, and show() is called only when isAdLoaded() returns true.
     */
    public void showInterstitialIfReady() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    public boolean isAdDisplayed() {
        return this.adDisplayed;
    }

    /**
     * VideoControlListener callback. Unless the screen is locked, it toggles the bars and hides
     * the volume bar and the overlay text at once, without waiting for their timers.
     */
    @Override
    public void onOverlayTap() {
        System.out.println("DDDDDDDDDDDDDDDDDDDDDDDD");
        if (PlayerState.lockState != 55) {
            toggleControls();
            this.overlayText.setVisibility(View.GONE);

            volumeSeekbar.setVisibility(View.GONE);
        }
    }
}
