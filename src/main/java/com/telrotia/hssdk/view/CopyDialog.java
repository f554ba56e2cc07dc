/*
 * Displays the string from the "text" argument together with a remark, and copies that string to
 * the clipboard on request. With no arguments the code is null and the remark empty. The copy
 * button is hidden when there is nothing to copy.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

/**
 * Shows a claimed gift code (argument "text", may be null) with its remark and copies the code.
 */
public class CopyDialog extends MyDiagFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_copy"), container, false);
        // The lambda below captures this value, so it must be final. A missing bundle or key both
        // give null.
        final String text = getArguments() == null ? null : getArguments().getString("text");
        ((TextView) view.findViewById(ResourceIds.getViewId(getActivity(), "code"))).setText(text);
        ((TextView) view.findViewById(ResourceIds.getViewId(getActivity(), "remark"))).setText(getArguments() == null ? "" : getArguments().getString("remark"));
        View copy = view.findViewById(ResourceIds.getViewId(getActivity(), "copy"));
        // When the view is GONE it cannot be clicked, so copyToClipboard never gets a null text
        // from this dialog.
        copy.setVisibility(text == null ? View.GONE : View.VISIBLE);
        copy.setOnClickListener(v -> {
            SdkUtils.copyToClipboard(text, getActivity());
            SdkUtils.showToast("复制成功");
        });
        view.findViewById(ResourceIds.getViewId(getActivity(), "close_btn")).setOnClickListener(v -> dismiss());
        return view;
    }
}
