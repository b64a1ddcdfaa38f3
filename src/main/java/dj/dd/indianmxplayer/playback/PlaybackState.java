package dj.dd.indianmxplayer.playback;

/**
 * The user's pause, kept across player instances.
 */
public class PlaybackState {
    /** Set by the play button's pause, cleared by its play. */
    public static boolean isPaused;
    /** The position of that pause, in milliseconds. */
    public static int savedPosition;
}
