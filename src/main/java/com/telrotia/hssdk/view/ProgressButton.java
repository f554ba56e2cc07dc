/*
 * A Button that paints a filled bar across part of its width, in proportion to progress within
 * [minProgress, maxProgress]. setProgress swaps the background to progressDrawable and calls
 * invalidate. onDraw then paints fillDrawable before the button's own drawing. Once progress
 * equals maxProgress, onDraw restores the normal background and sets finished, and from then on
 * setProgress ignores new values.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class ProgressButton extends Button{
    public GradientDrawable progressDrawable;
    public GradientDrawable fillDrawable;
    public GradientDrawable normalDrawable;
    public float cornerRadius=0;
    public float inset=0;
    public int progress;
    public int maxProgress=100;
    public int minProgress=0;
    public boolean finished;
    public ProgressButton(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    public final void init(Context context, AttributeSet attrs) {
        progressDrawable = new GradientDrawable();
        fillDrawable = new GradientDrawable();
        normalDrawable = new GradientDrawable();

        int normalColor = Color.parseColor("#cccccc");
        int progressColor = Color.parseColor("#F5ce97");
        int fillColor= Color.parseColor("#FFA025");
        Log.e("Progress","Button_progress_1");
        normalDrawable.setCornerRadius(cornerRadius);
        progressDrawable.setCornerRadius(cornerRadius);
        // The fill's corners are shrunk by the inset so it stays inside the outer rounded shape.
        fillDrawable.setCornerRadius(cornerRadius - inset);
        setBackgroundDrawable(normalDrawable);

        finished = false;

    }
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is filled when progress equals minProgress or lies outside the range. This check
        // also means the division below never runs when min equals max.
        if (progress > minProgress && progress <= maxProgress && !finished) {
            // Example: a measured width of 200, min 0, max 100 and progress 25 give 200 × 25 / 100
            // = 50 px of fill.
            float width = (getMeasuredWidth() * ((float) (progress - minProgress) / (float) (maxProgress - minProgress)));
            // The fill is never narrower than twice the corner radius, so its two rounded ends do
            // not overlap; with cornerRadius 0 this clamp has no effect.
            width = (width < (cornerRadius * 2) ? (cornerRadius * 2) : width);
            fillDrawable.setBounds((int) inset, (int) inset, (int) (width - inset), getMeasuredHeight() - (int) inset);
            fillDrawable.draw(canvas);
            // Completion is recorded during drawing, so finished only becomes true once a frame at
            // maxProgress has actually been drawn.
            if (progress == maxProgress) {
                setBackgroundDrawable(normalDrawable);
                finished = true;
            }
        }
        // The superclass draws after the fill, so the button text appears on top of the bar.
        super.onDraw(canvas);
    }

    /**
     * 设置最大进度
     * @param maxProgress 最大进度
     */
    public void setMaxProgress(int maxProgress){
        this.maxProgress=maxProgress;
    }

    /**
     * 设置最小进度
     * @param minProgress 最小进度
     */
    public void setMinProgress(int minProgress){
        this.minProgress=minProgress;
    }
    /**
     * 设置当前进度，完成后不再更新
     * @param progress 当前进度
     */
    public void setProgress(int progress){
        // When finished is true, the call neither stores the value nor redraws.
        if (!finished) {
            this.progress=progress;
            setBackgroundDrawable(progressDrawable);
            invalidate();
        }
    }

}
