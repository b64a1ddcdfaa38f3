/*
 * Holds the path of the video being played; it is null until setPath is called.
 */
package dj.dd.indianmxplayer.View;

/**
 * The path of the video being played.
 */
public class VideoSource {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
