/*
 * Color helpers. getColor resolves a color resource through ContextCompat, which works on every
 * API level. tintEditText applies one color to every state of an EditText's background.
 */
package app.parent.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class ViewUtils {

    public static int getColor(Context context, int colorResource) {
        return ContextCompat.getColor(context, colorResource);
    }

    /** Tints the edit text's underline with the given color. */
    public static void tintEditText(EditText editText, int color) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
    }
}
