/*
 * A TextView whose constructors both set centered gravity, so any text it shows is centered within
 * the view.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字居中显示的TextView（MessageDialogFragment、RealMessageFragment的message）。
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        this(context, null);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
