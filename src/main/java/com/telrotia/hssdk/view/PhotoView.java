/*
 * An ImageView set to FIT_CENTER, which scales the whole image to fit inside the view with its
 * aspect ratio kept and centers it.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 全屏显示图片的ImageView（PictureDiaFra）。
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
