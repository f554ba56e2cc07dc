/*
 * Shows an update prompt whose message comes from the "str" argument. The confirm button starts
 * the VersionControl service with the "url" argument. The cancel button's action depends on a
 * stored force-update flag. Confirm always ends by dismissing the dialog; cancel dismisses it only
 * when the flag is not 1.
 */
package com.telrotia.hssdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import lib.sdk.core.AppHolder;
import sdk.game.core.util.PrefsStore;

import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.VersionControl;

public class UpdateDialog extends MyDiagFragment {
    public TextView messageView;
    public FreeText cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dia_update"), container, false);
        messageView = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "message"));
        cancelButton = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cancel"));
        // When the force-update flag is 1, the cancel button becomes "退出" and leaves to the home screen
        // instead of closing the dialog.
        if (PrefsStore.getInstance().getInt(AppHolder.updateMandatoryKey) == 1) {
            cancelButton.setText("退出");
        } else {
            cancelButton.setText("取消");
        }
        cancelButton.setOnClickListener(v1 -> {
            // The branch is chosen by the button text, not by the flag, so this label must match
            // the one set above.
            if (cancelButton.getText().equals("退出")) {
                MyUtil.exitToHome();
            } else
                dismiss();
        });
        View confirm = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "conform"));
        confirm.setOnClickListener(view -> {
            // Starts the service with the url extra, shows a toast and closes the dialog without
            // waiting for the service.
            getActivity().startService(new Intent(getActivity(), VersionControl.class).putExtra("url", getArguments().getString("url")));
            SdkUtils.showToast("开始后台下载");
            dismiss();
        });
        // Needs arguments to be set; the message is the "str" argument.
        messageView.setText(getArguments().getString("str"));
        return v;
    }

}
