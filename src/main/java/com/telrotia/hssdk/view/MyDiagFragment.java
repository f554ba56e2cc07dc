/*
 * Base dialog fragment that gives the window a transparent background, hides the title divider if
 * one is present, and shows and dismisses through commits that tolerate state loss.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.zenvario.SdkLogger;

import java.util.Objects;

public class MyDiagFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // 设置对话框透明
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0x00000000));
            hideTitleDivider();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss instead of the default commit, so showing after the host
        // saved its state does not throw; the added fragment may be lost if the host is then
        // recreated.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Like show, it also works after the host saved its state, as when a server reply closes the
     * dialog while the game is in the background.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public final void hideTitleDivider() {
        // Looks the platform id up by name; when the window has no such view, divider is null and
        // nothing changes.
        int dividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            SdkLogger.logDebug("divider");
            divider.setBackgroundColor(Color.TRANSPARENT);//去掉标题与内容之间的分割线
        }
    }
}
