/*
 * Shrinks an activity's content view to the area left visible while the soft keyboard shows, and
 * restores full height when it hides. assistActivity creates an instance that listens for global
 * layout passes, and that listener keeps the instance alive.
 */
package sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardAdjuster {
    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    public int lastVisibleHeight;

    public SoftKeyboardAdjuster(Activity activity) {
        // Must run after the activity's content view is set, since the first child of the content
        // frame is the view that gets resized.
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final void adjustLayout() {
        int newHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always sets a height.
        if (newHeight != lastVisibleHeight) {
            // the height difference between the screen height and the visible rect height is the keyboard height.
            int screenHeight = contentView.getRootView().getHeight();
            int heightDiff = screenHeight - newHeight;
            // a difference of more than 1/4 of the screen is taken as a visible keyboard
            if (heightDiff > screenHeight / 4) {
                    // keyboard visible
                    contentParams.height = screenHeight - heightDiff;
            } else {
                // keyboard invisible
                contentParams.height = screenHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = newHeight;
        }
    }

    public static void assistActivity(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by system UI or the keyboard.
        return  r.bottom - r.top;
    }

}
