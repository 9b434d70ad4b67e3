package andro.games.infotech.tenshots;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the typeface of an asset font on every TextView (buttons and fields too) of a view tree.
 */
public class AppFont {
    /**
     * One typeface, created once, is shared by every view it is set on.
     */
    Typeface typeface;

    public AppFont(AssetManager assets, String font) {
        typeface = Typeface.createFromAsset(assets, font);
    }

    /**
     * Groups are recursed into first. Buttons and EditTexts are TextViews, so they get the font
     * too.
     */
    public void replaceFonts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) replaceFonts((ViewGroup) child);
            else if (child instanceof TextView) ((TextView) child).setTypeface(typeface);
        }
    }
}
