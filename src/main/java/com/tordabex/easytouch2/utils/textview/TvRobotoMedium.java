/*
 * A TextView that applies the Roboto medium typeface from FontUtils in every constructor, so the
 * font holds whether the view is built in code or inflated from XML. Each constructor sets the
 * typeface after super, so it overrides any typeface given through XML attributes or styles.
 */
package com.tordabex.easytouch2.utils.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordabex.easytouch2.utils.FontUtils;

public class TvRobotoMedium extends TextView {

    public TvRobotoMedium(Context context) {
        super(context);
        setTypeface(FontUtils.getRobotoMedium(context));
    }

    /**
     * This is the form that layout inflation calls for XML-declared views.
     */
    public TvRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtils.getRobotoMedium(context));
    }

    public TvRobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontUtils.getRobotoMedium(context));
    }

    /**
     * The four-argument TextView constructor exists only from API 21. TargetApi silences the lint
     * check, but callers must still avoid this form on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TvRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(FontUtils.getRobotoMedium(context));
    }

}
