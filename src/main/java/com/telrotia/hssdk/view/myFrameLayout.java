/*
 * A FrameLayout that passes each touch event reaching its own onTouchEvent to one optional
 * TouchCallback without consuming it.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class myFrameLayout extends FrameLayout {

    /**
     * Only one listener is kept: setEventCallBack replaces any earlier one, and passing null stops
     * the reporting.
     */
    public TouchCallback callback;
    public interface TouchCallback{
        void onTouch(MotionEvent event);
    }
    public void setEventCallBack(TouchCallback callback){
        this.callback = callback;
    }
    public myFrameLayout(@NonNull Context context) {
        super(context);
    }

    public myFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public myFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs only for touches that no child consumed. Returning false on the down event
     * declines the gesture, so its later move and up events are not delivered here and the
     * callback sees just the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback!=null){
            callback.onTouch(event);
        }
        return false;
    }
}
