/*
 * Scroll view whose measured height is capped at 500dp, whatever height the parent offers.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dpToPx(getResources(), 500); // 将500dp转换为像素值
        // With AT_MOST, content shorter than the cap keeps its own height and taller content
        // scrolls within the cap. The parent's height spec is replaced here, not combined with the
        // cap.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final int dpToPx(Resources resources, int dp) {
        // The int cast truncates, so 500dp at density 1.5 gives 750 pixels.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
