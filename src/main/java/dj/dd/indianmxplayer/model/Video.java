/*
 * One video of a folder, identified only by its file path.
 */
package dj.dd.indianmxplayer.model;

/**
 * One video of a folder, as listed by VideoGalleryActivity.
 */
public class Video {
    public String path;

    public Video(String path) {
        this.path = path;
    }
}
