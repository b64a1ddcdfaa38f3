/*
 * Plain serializable record of one video folder: its media store bucket id, name, path, video
 * count and size.
 */
package dj.dd.indianmxplayer.model;

import java.io.Serializable;

/**
 * One folder of videos, as listed by AlbumListActivity. It travels to VideoGalleryActivity as the
 * "album" extra.
 */
public class Album implements Serializable {
    public long bucketId;
    public String name;
    /** The folder's absolute path. */
    public String path;
    public int count;
    public String size;
}
