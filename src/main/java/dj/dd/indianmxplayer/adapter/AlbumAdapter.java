/*
 * Adapts the folder list to rows and filters it by name. The adapter shows whatever the albums
 * list holds at the moment. allAlbums keeps a copy of the list as it was first passed in, and
 * filter rebuilds the shared list from that copy.
 */
package dj.dd.indianmxplayer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dj.dd.indianmxplayer.R;
import dj.dd.indianmxplayer.model.Album;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The folder rows: name and "N Video". filter works on the very list it was given, because
 * AlbumListActivity's click handlers index that list by position.
 */
public class AlbumAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Album> albums;
    /**
     * Copied once in the constructor; filter always refills from this copy, not from whatever
     * albums holds later.
     */
    private ArrayList<Album> allAlbums;

    public AlbumAdapter(Activity activity, ArrayList<Album> albums) {
        this.activity = activity;
        this.albums = albums;
        this.allAlbums = new ArrayList<>(albums);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list hands one back, so each call overwrites both texts.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.album_item, parent, false);
        }
        Album album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.album_count)).setText(album.count + " Video");
        return convertView;
    }

    /**
     * Keeps the folders whose name contains the lower-cased query, in any case; an empty query
     * keeps them all.
     */
    public void filter(String query) {
        albums.clear();
        for (Album album : allAlbums) {
            // Only the names are lower-cased here, so the caller must pass the query already
            // lower-cased; an upper-case query matches nothing.
            if (album.name.toLowerCase(Locale.getDefault()).contains(query)) {
                albums.add(album);
            }
        }
        notifyDataSetChanged();
    }
}
