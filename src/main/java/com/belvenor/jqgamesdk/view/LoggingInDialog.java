package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import sdk.util.SdkContext;

/**
 * 登录中弹窗，可切换账号
 */
public class LoggingInDialog extends Dialog implements View.OnClickListener {

    public OnSwitchAccountListener switchAccountListener;
    public Button switchAccountButton;


    @Override
    public void onClick(View view) {
        // The listener is optional. The dialog dismisses after every click on the button either
        // way.
        if (switchAccountListener != null) {
            switchAccountListener.onClick(LoggingInDialog.this);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkContext.getResourceId("dialog_logging_in", "layout"));
        // Touching outside is ignored, so the switch-account button is the only way to close the
        // dialog by touch.
        setCanceledOnTouchOutside(false);
        switchAccountButton = (Button) findViewById(SdkContext.getResourceId("switch_account_btn", "id"));
        switchAccountButton.setOnClickListener(this);

    }


    protected LoggingInDialog() {
        super(null);
    }

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);

    }

}
