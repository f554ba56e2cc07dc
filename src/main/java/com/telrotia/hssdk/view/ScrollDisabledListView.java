/*
 * A ListView that cannot be scrolled by dragging: dispatchTouchEvent swallows every move event,
 * while down, up and cancel still pass through so rows can be tapped. The row under the finger at
 * down is kept in pressedPosition and compared, at up or cancel, with the row now under the
 * finger.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    /**
     * Row index from pointToPosition at the last down event; it is -1 (INVALID_POSITION) when the
     * touch began outside any row.
     */
    public int pressedPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 屏蔽滑动：吞掉MOVE事件；抬起时若不在按下的item上，则清除按下效果
    @Override
    public  boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (MotionEvent.ACTION_DOWN == action) {
            // 记录DOWN事件时当前点击位置的position
            pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // ACTION_DOWN事件分发给其父视图ViewGroup的方法去处理
            return super.dispatchTouchEvent(ev);
        } else if (MotionEvent.ACTION_MOVE == action) {
            // 拦截ACTION_MOVE事件
            return true;
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            int y = (int)ev.getY();
            int x = (int)ev.getX();
            //滑动时选中的item
            int itemposition =  pointToPosition(x, y);
            if(itemposition!=pressedPosition){//按下和抬起时不是同一个item位置时，实现点击按下item时效果的清除
                setPressed(false);
                invalidate();
                // For example, down on row 2 and up on row 4: the positions differ, so the pressed
                // look is cleared and the up event is consumed here, which keeps super from seeing
                // it and no item click fires.
                return true;
            }else{
                super.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

}
