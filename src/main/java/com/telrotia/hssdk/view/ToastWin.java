/*
 * Shows a cancelable dialog with a single message, sized to the display, aligned to the top and
 * closed by a tap anywhere on its frame. The message must be set with setMessage before the view
 * is created, since bindViews reads it once. Each dismissal clears ToastHelper.toastShown.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import java.util.Objects;

public class ToastWin extends MyDiagFragment {
    public String message;

    public ToastWin setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before inflation. A dialog with no window makes this throw
        // NullPointerException.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "sdk235_toast"),
                container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether by a frame tap, a back press or an outside touch.
        ToastHelper.toastShown = false;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the activity's display size in pixels and gives it to the dialog window, anchored
        // at the top. For example, a 1080 x 2340 display gives a 1080 x 2340 window.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();

        attributes.width = dm.widthPixels;
        attributes.height = dm.heightPixels;
        attributes.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(attributes);
        setCancelable(true);
    }


    public final void bindViews(View view) {
        TextView tv_toast = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "tv_toast"));
        FrameLayout fram_tost = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "fram_tost"));

        // A null or empty message keeps the layout's own text.
        if (null != message && message.length() > 0) {
            tv_toast.setText(message);
        }

        // The click target is the whole frame, so a tap anywhere in it closes the dialog.
        fram_tost.setOnClickListener(v -> dismiss());
    }
}
