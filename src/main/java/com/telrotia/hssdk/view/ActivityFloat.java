/*
 * Shows a floating, draggable image as a non-modal dialog fragment. showFloat keeps at most one
 * instance in the static field: it dismisses the old one and passes two image URLs as arguments.
 * The button loads "img" in onCreateView. onActivityCreated captures the dialog window, and
 * onStart places that window and hands it and its params to the button. dismiss clears the static
 * reference.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import app.zenvario.ResourceIds;
import com.telrotia.hssdk.notproguard.HSUtil;

public class ActivityFloat extends MyDiagFragment {
    /**
     * Static, so a later showFloat reuses the position. The value 0 means "use the default", so an
     * offset of exactly 0 cannot be kept.
     */
    public static int offsetY = 0, offsetX = 0;
    public static ActivityFloat instance;
    public WindowManager.LayoutParams windowParams;
    public DragFloatActionButton img;
    public Window w;

    public static void showFloat(FragmentManager fm, String img, String showImg) {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        instance = new ActivityFloat();
        Bundle bundle = new Bundle();
        bundle.putString("img", img);
        bundle.putString("showImg", showImg);
        instance.setArguments(bundle);
        instance.show(fm, "");
    }

    public static ActivityFloat getInstance() {
        return instance;
    }


    public static void dismissInstance() {
        if (instance != null) instance.dismiss();
    }

    /**
     * Uses the state-loss-tolerant dismiss so closing after the host has saved its state does not
     * throw, then drops the static reference.
     */
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
        if (instance != null) instance = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before the content is set, and the superclass call sets it, so
        // this line has to come first.
        w = getDialog().getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false, the back key and outside touches do not close the float.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_test"), container, false);
        img = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "drag"));
        // Gives the button the window and params as they are at this point; onStart passes them
        // again once the params are filled in.
        img.setWindow(w);
        img.setWindowParams(windowParams);
        img.setType(2);
        img.setImg(getArguments().getString("showImg"));
        Glide.with(this).load(getArguments().getString("img")).into(img);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        windowParams = w.getAttributes();
        windowParams.dimAmount = 0f;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With no saved offset, x is the screen width minus dp2px(100). For example, if the width
        // is 1080 and dp2px(100) returns 300, x is 780. y defaults to dp2px(60).
        windowParams.x = offsetX == 0 ? (HSUtil.getScreenWidth() - HSUtil.dp2px(100)) : offsetX;
        windowParams.y = offsetY == 0 ? HSUtil.dp2px(60) : offsetY;
        windowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let touches outside the image and key input
        // reach the window underneath; a dimAmount of 0 keeps that window undimmed.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        w.setAttributes(windowParams);

        // This is where the filled params and the window are handed to the button, so it moves the
        // real window.
        if (img != null) {
            img.setWindowParams(windowParams);
            img.setWindow(w);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
