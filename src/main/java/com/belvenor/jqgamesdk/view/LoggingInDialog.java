/*
 * A login-in-progress dialog that does not close on an outside touch; its one button passes the
 * dialog to the listener, if one is set, and then always dismisses it.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * 登录中弹窗，可切换账号
 */
public class LoggingInDialog extends Dialog implements View.OnClickListener {

    public OnSwitchAccountListener switchAccountListener;
    public Button switchAccountButton;


    @Override
    public void onClick(View view) {
        if (switchAccountListener != null) {
            switchAccountListener.onClick(LoggingInDialog.this);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("dialog_logging_in", "layout"));
        setCanceledOnTouchOutside(false);
        switchAccountButton = (Button) findViewById(AppUtils.getResourceId("switch_account_btn", "id"));
        // onClick does not check the view id, so any view given this listener acts as the
        // switch-account button.
        switchAccountButton.setOnClickListener(this);

    }


    protected LoggingInDialog() {
        super(null);
    }

    public LoggingInDialog(Context context, boolean cancelable, OnSwitchAccountListener listener) {
        // No cancel listener is set; cancelable only decides whether the back key closes the
        // dialog.
        super(context, cancelable, (OnCancelListener) null);
        switchAccountListener = listener;
    }

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);

    }

}
