/*
 * A FrameLayout that claims every touch event offered to its own onTouchEvent. Touches that reach
 * it and are not taken by a child therefore stop here and do not pass to views behind it. The four
 * constructors only forward to FrameLayout.
 */
package com.tordabex.easytouch2.utils.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeFamelayout extends FrameLayout {

    public SwipeFamelayout(Context context) {
        super(context);
    }

    public SwipeFamelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFamelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeFamelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Returning true on ACTION_DOWN makes this view the target for the rest of that gesture.
     * Children still get the first chance through normal dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch event
        return true;
    }
}
