/*
 * A real-name verification dialog that collects a name and an ID number, checks them locally and
 * posts them to the server. On success it dismisses itself, runs the success callback, asks
 * ZenvaRioManager.checkRealNameStatus(true) to refresh, and shows the server's message. show
 * refuses a second dialog while the static isTousuing flag is set. The flag and the static
 * instance are reset in onDismiss, so the calls must go show, then onCreate, then onDismiss for
 * the next show to work. The dialog is not cancelable, so it closes only through the cancel button
 * or a successful submit.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.sdk.core.common.IdCardValidator;
import c.g.a.network.ResponseHandler;
import c.g.a.network.HttpRequest;
import app.zenvario.ActionCallback;
import app.zenvario.AdLogger;
import app.zenvario.ZenvaRioManager;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import java.util.Objects;

public class RealNameDiaFra extends DialogFragment {

    /**
     * Set in onCreate and cleared in onDismiss, so getInstance returns null while no dialog is
     * alive.
     */
    public static RealNameDiaFra instance;
    public TextView contentView;
    public TextView redInfoView;
    public FreeText cancelButton;
    public FreeText confirmButton;
    public EditText nameEdit;
    public EditText cardNumEdit;
    public CheckBox agreeBox;
    public TextView subTipView;
    /**
     * The callbacks live in fields, not in the arguments, so a fragment rebuilt from saved state
     * starts with both of them null.
     */
    public ActionCallback cancelCallBack;
    public ActionCallback successCallBack;
    /**
     * Static guard that is true from a successful show call until onDismiss.
     */
    public static boolean isTousuing = false;

    public static RealNameDiaFra getInstance() {
        return instance;
    }


    public void setCancelListener(ActionCallback cancelListener) {
        cancelCallBack = cancelListener;
    }

    public void setSuccessListener(ActionCallback successListener) {
        successCallBack = successListener;
    }

    /**
     * Passing cancel as true hides the cancel row; an empty or null redInfo hides the red title
     * line.
     */
    public static void show(FragmentManager fm, String content, ActionCallback cancelListener, ActionCallback successListener, boolean cancel, String redInfo) {
        // A call made while a dialog is pending or shown only logs and returns, so rapid taps
        // create one dialog.
        if (isTousuing == true) {
            AdLogger.logError("RealNameDiaFra实名认证点击过快");
            return;
        }
        AdLogger.logError("RealNameDiaFra正常实名认证");
        isTousuing = true;
        RealNameDiaFra diaFra = new RealNameDiaFra();
        Bundle b = new Bundle();
        b.putString("content", content);
        b.putBoolean("cancel", cancel);
        b.putString("redInfo", redInfo);
        diaFra.setArguments(b);
        diaFra.setCancelListener(cancelListener);
        diaFra.setSuccessListener(successListener);
        // Back presses and outside touches do not close the dialog.
        diaFra.setCancelable(false);
        // attach is used instead of show so the transaction is committed with state loss allowed.
        diaFra.attach(fm, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested here, before the returned view becomes the window
        // content.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_new_real_name"), container, false);
        contentView = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "content"));
        subTipView = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "subTip"));
        cancelButton = (FreeText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cancel"));
        confirmButton = (FreeText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "conform"));
        nameEdit = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "name"));
        cardNumEdit = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cardnum"));
        agreeBox = (CheckBox) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "check_box"));
        redInfoView = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "real_title_tv"));
        nameEdit.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        nameEdit.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));
        cardNumEdit.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        cardNumEdit.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));
        // The cancel row "cancel_p" is hidden when the "cancel" argument is true and shown
        // otherwise.
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cancel_p")).setVisibility(getArguments().getBoolean("cancel", false) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both statics are reset so the next show call is accepted and getInstance returns null.
        instance = null;
        isTousuing = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The fields used below are assigned in onCreateView, which runs before this method.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        contentView.setText(getArguments().getString("content", ""));
        // A null or empty redInfo hides the red line, and any other text is shown.
        if (TextUtils.isEmpty(getArguments().getString("redInfo", ""))) {
            redInfoView.setVisibility(View.GONE);
        } else {
            redInfoView.setText(getArguments().getString("redInfo", ""));
            redInfoView.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel callback runs before the dialog is dismissed.
                if (cancelCallBack != null) {
                    cancelCallBack.onDone();
                }
                dismiss();
            }
        });
        subTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice dialog is shown over this one through the activity's FragmentManager.
                RealNameShouldKnownDia dia = new RealNameShouldKnownDia();
                dia.show(getActivity().getFragmentManager(), "");
            }
        });
    }

    /**
     * 提交认证
     */
    public final void submit() {
        // The checks run in order: name, ID present, ID valid, agreement ticked. The first one
        // that fails shows its toast and stops, so only one problem is reported per tap.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            SdkUtils.showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(cardNumEdit.getText().toString())) {
            SdkUtils.showToast("请输入身份证号");
            return;
        }
        if (!IdCardValidator.isValidIdCard(cardNumEdit.getText().toString())) {
            SdkUtils.showToast("请输入正确的身份证号");
            return;
        }
        if (!agreeBox.isChecked()) {
            SdkUtils.showToast("您未同意《实名认证须知》");
            return;
        }
        // The fields are sent as form parameters together with the fixed values isApp=1 and
        // type=0.
        HttpRequest request = HttpRequest.create("https://www.sdk.example/mobile/index/bindIdCard");
        request.addParam("isApp", "1");
        request.addParam("type", "0");
        request.addParam("realname", nameEdit.getText().toString());
        request.addParam("idNumber", cardNumEdit.getText().toString());

        // Only the success reply is handled here; nothing in this method reacts to a failed
        // request.
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String code, String msg) {
                // The reply may come after the host saved its state (the game in the background).
                dismissAllowingStateLoss();

                // The order is: dismiss, then the success callback, then the status refresh, then
                // a toast with the server's message.
                if (successCallBack != null) {
                    successCallBack.onDone();
                }
                ZenvaRioManager.checkRealNameStatus(true);
                SdkUtils.showToast(msg);
            }
        });
    }

    /**
     * Adds the fragment through a transaction committed with commitAllowingStateLoss, so it does
     * not throw if the host activity has already saved its state. The commit is carried out later,
     * not immediately.
     */
    public void attach(FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
