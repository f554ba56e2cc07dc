/*
 * Shows short toasts on the HSSDK activity, placed at a position set once and kept in static
 * fields for all later toasts.
 */
package sdk.game.core.util;

import android.widget.Toast;

import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * 短 Toast，位置由 setGravity 设定并一直保留。
 */
public class ToastUtil {
    /**
     * -1 means no position was set, and show() then keeps the platform's default placement.
     */
    private static int gravity = -1, xOffset, yOffset;

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(String msg) {
        Toast toast = Toast.makeText(HSSDK.getActivity(), msg, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
