/*
 * Asks for the code that was sent to the phone and submits it with the phone through
 * ToastHelper.bindPhone. The phone must be set with setPhone before the dialog is shown, because
 * onCreateView reads it. The dialog cannot be cancelled. Closing it by any route clears
 * ToastHelper.checkBindPhoneShown.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import java.util.Objects;

/**
 * Second step of phone binding: the code sent to the phone from BindPhonePage is entered here
 * and checked through ToastHelper.bindPhone.
 */
public class CheckBindPhonePage extends MyDiagFragment {

    /**
     * Shown in the header and sent along with the code. If setPhone was never called it stays
     * null, and the header then ends in "null".
     */
    public String phone;

    /**
     * Returns this, so the call can be chained between construction and show().
     */
    public CheckBindPhonePage setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps no longer close the dialog, so only close_btn or a dismiss() from
        // elsewhere ends it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window gets its content, which is
        // why it is done first. A dialog without a window makes requireNonNull throw here.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceIds.getLayoutId(getActivity().getApplicationContext(), "check_bind_phone_win"), container, false);
        TextView phoneText = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_text"));
        final EditText codeInput = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "code_num"));
        Button submitButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "check_submit"));
        ImageView closeBtn = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        phoneText.setText("验证码已发送至 " + phone);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an input of only spaces is treated as empty and gets the "请输入验证码"
                // toast instead of a request.
                String code = codeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    ToastHelper.showMessage("请输入验证码");
                    return;
                }
                // Hands over the fragment itself along with the phone and code.
                ToastHelper.bindPhone(phone, code, CheckBindPhonePage.this);
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal path, so the flag is reset whether the close button or
        // other code dismissed the dialog.
        ToastHelper.checkBindPhoneShown = false;
    }
}
