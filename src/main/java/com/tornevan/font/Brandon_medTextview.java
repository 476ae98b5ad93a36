/*
 * A TextView that sets its typeface from the asset at the path in Constant.Brandon_med. Each of
 * the three constructors calls init, so the font applies both when the view is built in code and
 * when it is inflated from XML.
 */
package com.tornevan.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tornevan.utils.Constant;

/**
 * A TextView in the font of assets/Brandon_med.otf.
 */
public class Brandon_medTextview extends TextView {

    public Brandon_medTextview(Context context) {
        super(context);
        init();
    }

    public Brandon_medTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Brandon_medTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), Constant.Brandon_med));
    }
}
