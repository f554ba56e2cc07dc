// Stand-in for blankj utilcode's ImageUtils (support-library era 1.x; not served as such, see Utils).
package com.telrotia.hssdk.blankj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public final class ImageUtils {
    public static Bitmap view2Bitmap(View view) {
        if (view == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view.getBackground() == null) canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
