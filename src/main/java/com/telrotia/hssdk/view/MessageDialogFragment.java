/*
 * Shows a dialog that renders HTML text, with a cancel button and a confirm button. The static
 * show methods create the fragment, attach a ConfirmListener and pass the text, plus an optional
 * cancel flag, through the arguments that onCreateView reads. Cancel dismisses the dialog. Confirm
 * only hands the fragment to the listener, which has to dismiss it if that is wanted.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.zenvario.ResourceIds;

public class MessageDialogFragment extends MyDiagFragment {

    public CenterTextView messageView;
    public ConfirmListener listener;


    public static ConfirmListener getListener(MessageDialogFragment messageDialogFragment) {
        return messageDialogFragment.listener;
    }

    /**
     * Sets "cancel" to true, which makes onCreateView hide the "cencel_p" view.
     */
    public static void showWithCancel(FragmentManager fragmentManager, ConfirmListener listener, String text) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putBoolean("cancel", true);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "");
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "message_dialog_fra"), viewGroup, false);
        messageView = (CenterTextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "message"));
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping confirm does nothing and the dialog stays open.
                if (getListener(MessageDialogFragment.this) != null) {
                    getListener(MessageDialogFragment.this).onConfirm(MessageDialogFragment.this);
                }
            }
        });
        // The text is rendered as HTML, so tags in it become formatting.
        messageView.setText(Html.fromHtml(getArguments().getString("text")));
        if (getArguments().getBoolean("cancel", false)) {
            view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cencel_p")).setVisibility(View.GONE);
        }
        return view;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves "cancel" unset, so the read default of false keeps "cencel_p" visible.
     */
    public static void show2(FragmentManager fragmentManager, ConfirmListener listener, String text) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "");
    }

    public interface ConfirmListener {
        void onConfirm(MessageDialogFragment am);
    }

    /**
     * Adds no methods of its own; any ConfirmListener works wherever this type is accepted.
     */
    public interface OnConfirmListener extends ConfirmListener {
    }

    /**
     * Behaves exactly like showWithCancel.
     */
    public static void show(FragmentManager fragmentManager, ConfirmListener listener, String text) {
        showWithCancel(fragmentManager, listener, text);
    }
}
