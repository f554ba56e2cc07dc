/*
 * Gives a TextView a rounded background built from a single GradientDrawable whose stroke width,
 * stroke colour, corner radius and fill are kept in fields. Most setters update one field and
 * rebuild the drawable through applyBackground. The two stroke-colour variants instead fill with
 * the stroke colour directly.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FreeText extends TextView {

    public float strokeWidth;
    public int strokeColor;
    public float cornerRadius;
    public int solidColor;
    public GradientDrawable background;

    public FreeText(Context context)
    {
        super(context);
        init(null);
    }

    public FreeText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public FreeText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public final void init(AttributeSet attrs)
    {
        background = new GradientDrawable();
        // Defaults apply only when the view is inflated with attributes; the one-argument
        // constructor leaves the fields at zero and sets no background until a setter runs.
        if (attrs != null) {
            int strokeClr = Color.parseColor("#FFAC37");
            int solidClr = Color.parseColor("#FFAC37");

            this.strokeColor = strokeClr;
            this.strokeWidth = 0;
            // Radius in pixels, passed straight to setCornerRadius.
            this.cornerRadius = 15;
            this.solidColor = solidClr;

            applyBackground();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setSolid(int color) {
        this.solidColor = color;
        applyBackground();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        applyBackground();
    }

    /**
     * Fills with the stroke colour but leaves solidColor unchanged, so any later setter that calls
     * applyBackground restores the solid fill.
     */
    public void setStrokeColorItem(int color) {
        this.strokeColor = color;


        // 设置边框宽度和颜色
        background.setStroke((int) strokeWidth, this.strokeColor);

        // 设置圆角半径
        background.setCornerRadius(cornerRadius);

        // 设置填充色
        background.setColor(this.strokeColor);

        setBackground(background);
    }


    /**
     * Works like setStrokeColorItem but does not reapply the corner radius, so the drawable keeps
     * whatever radius it last had.
     */
    public void setStrokeSHBGColor(int color) {
        this.strokeColor = color;


        // 设置边框宽度和颜色
        background.setStroke((int) strokeWidth, this.strokeColor);



        // 设置填充色
        background.setColor(this.strokeColor);

        setBackground(background);
    }

    public void setStrokeCornerRadius(float radius) {
        this.cornerRadius = radius;
        applyBackground();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        applyBackground();
    }

    /**
     * Truncates the stroke width to whole pixels, so 2.7 becomes 2, and sets the same drawable
     * object as the background again.
     */
    public final void applyBackground() {
        // 设置边框宽度和颜色
        background.setStroke((int) strokeWidth, this.strokeColor);

        // 设置圆角半径
        background.setCornerRadius(cornerRadius);

        // 设置填充色
        background.setColor(this.solidColor);

        setBackground(background);
    }
}
