/*
 * Shared setup for support-library fragments. After activity creation, the optional back image is
 * wired to pop the back stack and the optional phone text is filled or cleared. While the fragment
 * is resumed, a global layout listener watches the window's visible bottom edge to detect a soft
 * keyboard opening. onResume adds the listener and onPause removes it, so overriding subclasses
 * must call super.
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * Support-library counterpart of BaseFloatFragment. It takes resource ids from AppUtils and the
 * phone text from GameConfig.servicePhone.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public Activity activity;

    public ImageView backImage;
    public TextView customerServicePhoneText;

    /**
     * These are public, so other code can change them. Setting lastVisibleBottom back to 0 makes
     * the next layout pass record a fresh baseline.
     */
    public int lastVisibleBottom = 0;
    public int visibleBottom = 0;

    public BaseFragment() {
        new Handler();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // As a view's touch listener, returning true consumes every event, so nothing reaches
        // views underneath.
        return true;
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found by name through AppUtils. A missing id yields null, and that view is
        // then skipped.
        backImage = (ImageView) getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        customerServicePhoneText = (TextView) getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        if (customerServicePhoneText != null) {
            // An empty or null phone clears the text. Otherwise the phone fills the formatted
            // string resource.
            if (TextUtils.isEmpty(GameConfig.servicePhone)) {
                customerServicePhoneText.setText("");
            } else {
                int resId = AppUtils.getResourceId("customer_service_phone", "string");
                String text = AppUtils.getFormattedString(resId, new Object[]{GameConfig.servicePhone});
                customerServicePhoneText.setText(text);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onGlobalLayout() {

        Rect rect = new Rect();
        getView().getWindowVisibleDisplayFrame(rect);
        visibleBottom = rect.bottom;
        // The first pass has nothing earlier to compare against, so it only stores the baseline
        // and returns.
        if (lastVisibleBottom == 0){
            lastVisibleBottom = visibleBottom;
            return;
        }
      else {
            // the visible area shrank since the last layout pass
            if (visibleBottom <= lastVisibleBottom
                        && visibleBottom < lastVisibleBottom)
                    onKeyboardShown();

            }
        // Example: the baseline is 1920 and the bottom drops to 1100, so onKeyboardShown runs and
        // 1100 becomes the baseline for the next comparison.
        lastVisibleBottom = visibleBottom;

        }

    /**
     * Empty by default. It can fire on several passes in a row while the area keeps shrinking.
     */
    public void onKeyboardShown(){}


    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        // Only the deprecated removal call exists below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Needs a non-null view, so onCreateView must have returned one.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
