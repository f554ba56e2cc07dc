/*
 * A ViewPager whose swipe paging can be switched off. While scrollLocked is true, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches, and setCurrentItem can still
 * change pages from code.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll){
        this.scrollLocked = noScroll;
    }


    /**
     * 是否禁止滑动
     */
    public boolean scrollLocked = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the drag is never handled, so the page does
        // not move.
        if (scrollLocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves child views to receive the gesture.
        if (scrollLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * These overrides only forward to ViewPager and change no behaviour.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
