/*
 * Plain holder that groups a Tencent client, its FixedWidthDialog and a UI listener, with static
 * getters that read each field from a given holder; a null holder makes them throw.
 */
package app.ui.dialog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareHolder {
    public Tencent tencent;
    public FixedWidthDialog dialog;
    public IUiListener listener;

    public static Tencent getTencent(QqShareHolder holder) {
        return holder.tencent;
    }

    public static FixedWidthDialog getDialog(QqShareHolder holder) {
        return holder.dialog;
    }

    public static IUiListener getListener(QqShareHolder holder) {
        return holder.listener;
    }
}
