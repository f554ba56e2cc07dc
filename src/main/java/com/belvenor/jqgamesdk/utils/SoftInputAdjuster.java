/*
 * Resizes an activity's first content child to the visible window height whenever a global layout
 * pass changes that height, so the content stays above the soft keyboard. attach creates an object
 * that is kept alive only by the global-layout listener it registers on that child.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘帮助类
 */
public class SoftInputAdjuster {

    private View contentView;

    private int previousHeight;

    /**
     * 用来重置ContentView的高度
     */
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftInputAdjuster(Activity activity) {
        // setContentView must already have run; otherwise getChildAt(0) returns null and the next
        // line throws.
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });

        // The cast requires the child's layout params to be FrameLayout.LayoutParams.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

    }

    private void resizeContent() {
        int height = computeVisibleHeight();
        // Skipping unchanged heights also ends the cycle, because the requestLayout below triggers
        // another global layout pass.
        if (height != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int softInputHeight = rootViewHeight - height;
            // A gap larger than a quarter of the root height counts as an open keyboard. Example:
            // with a root of 2000 and a visible height of 1200, the gap is 800, which is more than
            // 500, so the height becomes 1200. With a visible height of 1900, the gap is 100, so
            // the height resets to 2000.
            if (softInputHeight > rootViewHeight / 4) {
                contentLayoutParams.height = rootViewHeight - softInputHeight;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = rootViewHeight;
            }

            contentView.requestLayout();
            previousHeight = height;

        }
    }

    public static void attach(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    /**
     * @return 可视区的高度
     */
    private int computeVisibleHeight() {
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // r.top already excludes the status bar, so with no keyboard the gap in resizeContent
        // equals the status bar height, well under the quarter threshold.
        return r.bottom - r.top;
    }

}
