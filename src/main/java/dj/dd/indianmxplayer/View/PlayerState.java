package dj.dd.indianmxplayer.View;

/**
 * Player settings and state kept across player instances.
 */
public class PlayerState {
    /** 1 leaves 500 px of the display height free; any other value fills the display. */
    public static int fitMode;
    /** The fit mode that "Orignal" in the screen size dialog goes back to. */
    public static int originalFitMode;
    /** 55 while the screen is locked. */
    public static int lockState;
    /** 1 while the bars are shown. */
    public static int controlsVisible;
    /** 1 after the play button paused. */
    public static int pausedByUser;
    /** The playlist's folder; the player's cursor takes the videos whose path contains it. */
    public static String folderName;
    /** Duration of a video opened from another app. */
    public static String durationText;
}
