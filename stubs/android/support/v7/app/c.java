package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity, which no registry serves under this name.
 * The screens need no more than a plain Activity.
 */
public class c extends Activity {
}
