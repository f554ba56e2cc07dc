/*
 * Shows a non-cancelable prompt dialog with two buttons. Submit opens the ForgetPwd activity and
 * then dismisses; close only dismisses. A static instance is recorded on show() only while it is
 * null, and nothing in this class resets it.
 */
package com.telrotia.hssdk.view;

import static app.zenvario.ResourceIds.getLayoutId;
import static app.zenvario.ResourceIds.getViewId;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class SetPwdTipPage extends MyDiagFragment {
    public Button submitButton;
    public ImageView closeButton;

    /**
     * Refers to the first dialog shown while the field was null.
     */
    public static SetPwdTipPage instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are ignored, so one of the two buttons must be used to leave.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog的标题，需要在setContentView()之前
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are resolved by resource name, so tip_set_pwd_page must define
        // set_btn_submit and close_btn.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(getActivity().getApplicationContext(), "tip_set_pwd_page"), container, false);
        submitButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "set_btn_submit"));
        closeButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "close_btn"));
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is built on the HSSDK.getA() context but launched through the
                        // fragment with request code 0. The dismiss call follows the launch
                        // request.
                        Intent i = new Intent(HSSDK.getA(), ForgetPwd.class);
                        SetPwdTipPage.this.startActivityForResult(i, 0);
                        SetPwdTipPage.this.dismiss();
                    }
                });
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SetPwdTipPage.this.dismiss();
                    }
                });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A dialog shown while another is already recorded still appears but does not replace the
        // recorded one.
        if (instance == null) {
            instance = this;
        }
        super.show(manager, tag);
    }
}
