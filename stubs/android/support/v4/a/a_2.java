package android.support.v4.a;

import android.content.Context;

/**
 * Stand-in for the support library's context helper, which no registry serves under this name:
 * c(Context, int) is the context's colour for that resource id.
 */
public class a_2 {

    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
