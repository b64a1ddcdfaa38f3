/*
 * Runs the first-launch GET request to the link server on a background thread and only logs the
 * outcome; nothing is returned or shown.
 */
package dj.dd.indianmxplayer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import dj.dd.indianmxplayer.api.ApiClient;

/**
 * The first-launch request: execute(link) asks the link server for link, a path under
 * AppConfig.baseUrl.
 */
public class SetupTask extends AsyncTask<String, Void, Void> {

    public SetupTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... links) {
        // The empty body and false make this a GET. Both listener methods run on this background
        // thread.
        ApiClient.request("", links[0], false, new ApiClient.ResponseListener() {
            @Override
            public void onResponse(int code, String response) {
                Log.i("SetupTask", "setup answered " + code);
            }

            @Override
            public void onFailure(int code, String response) {
                Log.i("SetupTask", "setup failed " + code + " " + response);
            }
        });
        return null;
    }
}
