/*
 * Shows a fixed "绑定手机" title and, when present, the lines of a GiftError joined into a message.
 * Confirming closes the dialog and opens ToastHelper.showBindPhone, while cancel only closes it.
 * showWithGift stores the error and then shows, so onCreateView finds it.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.entity.GiftError;

/**
 * Claiming a gift failed because the account has no bound phone (server "401"): shows the
 * server's message and leads to the phone binding.
 */
public class GetGiftPhoneDialog extends MyDiagFragment {
    /**
     * Held only in this field and not in the arguments. A dialog that was not shown through
     * showWithGift keeps the layout's own message text.
     */
    public GiftError giftError;

    /**
     * The field is assigned before show(), which schedules view creation, so the message is
     * already there when onCreateView runs.
     */
    public void showWithGift(FragmentManager fm, String tag, GiftError giftError) {
        this.giftError = giftError;
        show(fm, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_get_gift"), container, false);
        ((TextView) view.findViewById(ResourceIds.getViewId(getActivity(), "title"))).setText("绑定手机");
        if (giftError != null && giftError.getAlertMsg() != null) {
            ((TextView) view.findViewById(ResourceIds.getViewId(getActivity(), "message"))).setText(TextUtils.join("\n", giftError.getAlertMsg()));
        }
        view.findViewById(ResourceIds.getViewId(getActivity(), "cancel")).setOnClickListener(v -> dismiss());
        view.findViewById(ResourceIds.getViewId(getActivity(), "conform")).setOnClickListener(v -> {
            dismiss();
            // Runs after dismiss(), so the phone binding opens with this dialog already closed.
            ToastHelper.showBindPhone();
        });
        return view;
    }
}
