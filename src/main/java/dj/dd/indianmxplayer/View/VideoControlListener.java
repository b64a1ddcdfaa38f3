/*
 * Callbacks that VideoGestureListener fires for swipes and double taps on the video.
 */
package dj.dd.indianmxplayer.View;

/**
 * What the gestures on the video do; see VideoGestureListener.
 */
public interface VideoControlListener {
    void volumeUp();

    void volumeDown();

    void rewind();

    void fastForward();

    void onOverlayTap();
}
