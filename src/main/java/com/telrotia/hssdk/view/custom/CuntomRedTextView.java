/*
 * A TextView that can draw a small red dot near its top-right corner over its text. setIsShow
 * turns the dot on or off and invalidates the view so it redraws.
 */
package com.telrotia.hssdk.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CuntomRedTextView extends TextView {
    public Paint paint;
    public Boolean isShow = false;
    public CuntomRedTextView(Context context) {
        super(context);
    }

    public CuntomRedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuntomRedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CuntomRedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Boolean getIsShow() {
        return isShow;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The dot's paint is created here for inflated views, or on first draw otherwise.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true); //消除锯齿
        paint.setDither(true); //防抖动
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The dot is drawn after the text, centred at (width − 25, 20) with radius 10. A 120 px wide
     * view therefore shows it over x 85 to 105 and y 10 to 30.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is built here only when the dot is to be drawn. A view made in code that never
        // shows the dot never allocates one.
        if(isShow && paint == null) initPaint();
        if(isShow)
        canvas.drawCircle(getWidth() - 25,20,10,paint);
    }

    /**
     * invalidate makes the change appear on the next frame.
     */
    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }
}
