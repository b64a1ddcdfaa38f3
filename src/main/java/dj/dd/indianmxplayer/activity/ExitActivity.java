/*
 * Shows the exit question and reports the answer back through the activity result; only the yes
 * button sets a result.
 */
package dj.dd.indianmxplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import dj.dd.indianmxplayer.R;

/**
 * Asks whether to exit. Yes returns RESULT_OK, so AlbumListActivity finishes; no returns to it.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller gets the default RESULT_CANCELED and stays
                // open.
                finish();
            }
        });
    }
}
