package android.support.v4.b;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Stand-in for the support library's ContextCompat, handing on to Context.
 */
public class b {

    /** A colour. */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    /** A colour state list. */
    public static ColorStateList b(Context context, int id) {
        return context.getColorStateList(id);
    }
}
