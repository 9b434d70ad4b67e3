package andro.games.infotech.tenshots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The progress image of dialog_progress (viewGif); it shows what setImageResource gives it.
 */
public class AppGif extends ImageView {
    public AppGif(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so viewGif can be declared in XML.
     */
    public AppGif(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
