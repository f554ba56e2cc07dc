/*
 * Non-cancelable dialog fragment with a phone field and a submit button that passes the trimmed
 * number to ToastHelper.requestPhoneCode. The static instance field records the page that is
 * showing: show sets it only when none is recorded. onDismiss clears it together with
 * ToastHelper.bindPhoneShown, so other code can reach the open page through getInstance and test
 * whether one is open.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import c.g.a.network.ResponseHandler;
import app.zenvario.SdkLogger;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import java.util.Objects;

public class BindPhonePage extends MyDiagFragment {

    /**
     * Null while no page is recorded; set by show and cleared by onDismiss.
     */
    public static BindPhonePage instance;
    public EditText phoneInput;
    public Button submitButton;
    /**
     * Static accessor for a page's phone field, which stays null until bindViews has run.
     */
    public static EditText getPhoneInput(BindPhonePage bindPhonePage) {
        return bindPhonePage.phoneInput;
    }

    public static BindPhonePage getInstance() {
        return instance;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceIds.getLayoutId(getActivity().getApplicationContext(), "bind_phone_win"), container, false);
        bindViews(view);
        return view;
    }

    public final void bindViews(View view) {
        submitButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "get_code_submit"));
        ImageView closeBtn = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        phoneInput = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_num"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkLogger.logDebug("get_code_submit onClick ");
                // The number is trimmed before sending, so ' 12345678901 ' goes out as
                // '12345678901'. Result codes are passed on to the base handler's default
                // handling.
                ToastHelper.requestPhoneCode(phoneInput.getText().toString().trim(), new ResponseHandler() {
                    @Override
                    public void handleResultCode(String code, String message, String status) {
                        super.handleResultCode(code, message, status);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {

                    }
                });
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both are reset on every dismissal, whether from the close button or elsewhere, so
        // neither points at a closed page.
        ToastHelper.bindPhoneShown =false;
        instance =null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The first page shown wins: showing another while one is recorded leaves instance on the
        // first.
        if (instance == null) {
            instance = this;
        }

    }
}
