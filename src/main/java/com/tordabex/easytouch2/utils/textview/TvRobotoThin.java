/*
 * A TextView that applies the Roboto thin typeface from FontUtils in all four constructors,
 * covering both views built in code and views inflated from XML. Because setTypeface runs after
 * super, it overrides any typeface given through XML attributes or styles.
 */
package com.tordabex.easytouch2.utils.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordabex.easytouch2.utils.FontUtils;

public class TvRobotoThin extends TextView {

    public TvRobotoThin(Context context) {
        super(context);
        setTypeface(FontUtils.getRobotoThin(context));
    }

    /**
     * This is the form that layout inflation calls for XML-declared views.
     */
    public TvRobotoThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtils.getRobotoThin(context));
    }

    public TvRobotoThin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontUtils.getRobotoThin(context));
    }

    /**
     * The four-argument TextView constructor exists only from API 21. TargetApi silences the lint
     * check, but callers must still avoid this form on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TvRobotoThin(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(FontUtils.getRobotoThin(context));
    }

}
