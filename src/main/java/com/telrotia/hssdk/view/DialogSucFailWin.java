/*
 * Shows a title and message set by chained setters. Its rebind button closes the dialog and then
 * calls ToastHelper.showAliPayBinding with resultCode. The setters must run before show(), because
 * onCreateView reads the fields. Every dismissal clears ToastHelper.dialogSucFailShown.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

/**
 * Explains a failed withdrawal (status 5, "转账失败"): shows the remark and lets the user re-enter
 * the Alipay account for that record (resultCode is the record's num).
 */
public class DialogSucFailWin extends MyDiagFragment {
    public String description;
    public String message;
    /**
     * Not a result code of any activity. It is only passed to showAliPayBinding, and 0 is used if
     * it is never set.
     */
    public int resultCode;

    /**
     * Becomes the title text. Null leaves the title blank.
     */
    public DialogSucFailWin setDescription(String description) {
        this.description = description;
        return this;
    }

    public DialogSucFailWin setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogSucFailWin setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_suc_fail"), container, false);
        ((TextView) view.findViewById(ResourceIds.getViewId(getActivity(), "title"))).setText(description);
        ((TextView) view.findViewById(ResourceIds.getViewId(getActivity(), "message"))).setText(message);
        view.findViewById(ResourceIds.getViewId(getActivity(), "close_btn")).setOnClickListener(v -> dismiss());
        // Dismisses before opening the binding, so the two windows do not overlap. onDismiss also
        // clears the shown-flag first.
        view.findViewById(ResourceIds.getViewId(getActivity(), "rebind")).setOnClickListener(v -> {
            dismiss();
            ToastHelper.showAliPayBinding(resultCode);
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reset on every dismissal, including the one the rebind button triggers.
        ToastHelper.dialogSucFailShown = false;
    }
}
