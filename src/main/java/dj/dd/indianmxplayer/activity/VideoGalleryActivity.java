/*
 * Lists one folder's videos and launches the player. onCreate queries the media store for the
 * folder's bucket. It fills the shared static videoList and a parallel list of file names, which a
 * plain ListView shows. A tap records the folder in PlayerState, then sends the position and path
 * to VideoPlayerActivity.
 */
package dj.dd.indianmxplayer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dj.dd.indianmxplayer.View.PlayerState;
import dj.dd.indianmxplayer.model.Album;
import dj.dd.indianmxplayer.model.Video;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos of the folder in the "album" extra, newest first, by file name. A tap plays the video
 * with the folder as its playlist.
 */
public class VideoGalleryActivity extends AppCompatActivity {
    /**
     * The playlist VideoPlayerActivity steps through. Its order is the player cursor's order,
     * datetaken DESC, so the positions of the two match.
     */
    public static ArrayList<Video> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Album album = (Album) getIntent().getSerializableExtra("album");
        // Only the file path column is read, for the album's bucket id, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.BUCKET_ID + "=?", new String[]{String.valueOf(album.bucketId)},
                "datetaken DESC");
        // The list is static, so it is cleared first; without this the previous folder's videos
        // would remain and positions would point at the wrong videos.
        videoList.clear();
        ArrayList<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            videoList.add(new Video(path));
            // names and videoList grow in step, so a row's position indexes both.
            names.add(new File(path).getName());
        }
        cursor.close();

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the start, so the player reads the folder it is to step through.
                PlayerState.folderName = album.path;
                Intent intent = new Intent(VideoGalleryActivity.this, VideoPlayerActivity.class);
                intent.putExtra("songpostion", position);
                intent.putExtra("videofilename", videoList.get(position).path);
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
