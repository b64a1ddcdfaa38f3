/*
 * Holds app-wide static settings: the server address, the share text, the links filled in from the
 * server, and a network check used before the first-launch setup.
 */
package dj.dd.indianmxplayer.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings and the links that arrive from the link server.
 */
public class AppConfig {
    /** The link server's address, such as "http://host:port"; set by whoever starts the app. */
    public static String baseUrl;

    public static String shareText = "Play every video on your phone with Video Player: "
            + "https://play.google.com/store/apps/details?id=dj.dd.indianmxplayer";

    /** Both stay null until the link server has answered. */
    public static String moreAppsLink;
    public static String privacyLink;

    /** The first-launch setup needs the network. */
    public static boolean canRunSetup(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting already
        // counts as usable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
