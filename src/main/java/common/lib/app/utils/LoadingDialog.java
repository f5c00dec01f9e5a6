package common.lib.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

/**
 * A dialog without a title that shows the given loading image while a screen waits for the web
 * service.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int imageResource) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setImageResource(imageResource);
        setContentView(image);
    }
}
