// Stand-in for the TastyToast library (not served here): a plain Toast that shows itself, with the
// library's length and type constants. The type is accepted but the toast is not styled, and its
// text is the message as given.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Styled toasts. {@link #makeText} shows the toast at once, since the callers never call show().
 */
public class TastyToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int DEFAULT = 5;

    private TastyToast() {
    }

    /**
     * Shows {@code msg} for a long time when {@code length} is {@link #LENGTH_LONG}, else for a
     * short time, and returns the toast shown. {@code type} (SUCCESS, WARNING, ERROR, INFO or
     * DEFAULT) does not change what is shown.
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        int duration = length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
