/*
 * Common base for framework (android.app) fragments. After the activity is created, it finds
 * optional back views and a phone text view by resource name. It wires both back views to pop the
 * back stack and fills the phone text from GameConfig. While the fragment is resumed, a global
 * layout listener compares the window's visible bottom edge from one pass to the next, and calls
 * onKeyboardShown when that edge moves up. onResume adds the listener and onPause removes it, so a
 * subclass overriding either must call super to keep the pair balanced.
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class BaseFloatFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    protected Activity activity;

    public ImageView backImage;
    public TextView backText;
    public TextView customerServicePhoneText;

    /**
     * Bottom edge from the previous layout pass. 0 means no pass has been seen yet, so the first
     * pass only records a baseline.
     */
    private int lastVisibleBottom = 0;
    private int visibleBottom = 0;

    protected Handler handler = new Handler();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ids are looked up by name through AppUtils. A layout without one of these views gives
        // null, and that view is skipped below.
        backImage = (ImageView) getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        backText = (TextView) getView().findViewById(AppUtils.getResourceId("back_tv", "id"));
        customerServicePhoneText = (TextView) getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        if (backText != null) {
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        if (customerServicePhoneText != null) {
            // With no phone configured the text is cleared. Otherwise the string resource is
            // formatted with the phone as its only argument.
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
        // The hosting context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onGlobalLayout() {

        Rect rect = new Rect();
        getView().getWindowVisibleDisplayFrame(rect);
        visibleBottom = rect.bottom;
        // the visible area shrank since the last layout pass
        if (lastVisibleBottom != 0) {
            // Example: the baseline is 1920 and the keyboard opens, so the bottom becomes 1200 and
            // the hook fires. A later rise back to 1920 fires nothing but becomes the new
            // baseline.
            if (visibleBottom <= lastVisibleBottom
                    && visibleBottom < lastVisibleBottom)
                onKeyboardShown();

        }
        lastVisibleBottom = visibleBottom;

    }

    protected void onKeyboardShown() {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        // Below Jelly Bean only the deprecated removal method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // getView() must be non-null here, so a subclass has to return a view from onCreateView.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
