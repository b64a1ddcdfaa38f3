/*
 * Keeps the link server's app listings in static lists that every screen shares. They are split
 * into the main lists and the "more" lists, beside the path key that names this app to the server.
 */
package dj.dd.indianmxplayer.api;

import java.util.ArrayList;

/**
 * The other apps listed by the link server. The main lists hold its first ten entries, the "more"
 * lists its entries from index 4 on.
 */
public class AlbumCache {
    /** This app's key in the link server's path. */
    public static String linkPath = "dj.dd.indianmxplayer";

    public static ArrayList<String> iconLinks = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static ArrayList<String> moreIconLinks = new ArrayList<>();
    public static ArrayList<String> moreAppNames = new ArrayList<>();
    public static ArrayList<String> moreAppLinks = new ArrayList<>();
}
