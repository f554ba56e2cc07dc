/*
 * Shows a non-cancelable notice that login is stopped, with optional text passed in through
 * setContent. The submit button opens HSWebActivity on a page titled "客服", and the dialog stays
 * open. The close button removes tempUid, clears the "HSSDK" preferences, resets isAnonymity,
 * calls HSSDK.logout and only then dismisses. A static instance is recorded on show() only while
 * it is null, and onDestroy clears it only if it is this dialog.
 */
package com.telrotia.hssdk.view;

import static app.zenvario.ResourceIds.getLayoutId;
import static app.zenvario.ResourceIds.getViewId;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.game.core.util.PrefsStore;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class StopLoginTipPage extends MyDiagFragment {
    public Button submitButton;
    public ImageView closeButton;
    public TextView contentView;
    public String content;
    public static StopLoginTipPage instance;

    /**
     * Read once in onCreateView, so it must be set before the dialog is shown to take effect.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are ignored, so only the close button ends the dialog, and always
        // through the logout path.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog的标题，需要在setContentView()之前
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(getActivity().getApplicationContext(), "stop_login_page"), container, false);
        // Ids are looked up by resource name, so stop_login_page must define kefu_btn_submit,
        // close_btn and content_stop.
        submitButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "kefu_btn_submit"));
        closeButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "close_btn"));
        contentView = view.findViewById(getViewId(getActivity().getApplicationContext(), "content_stop"));
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HSWebActivity.start(
                                getActivity(),
                                "客服",
                                "https://www.game-sdk.example/mobile/?ct=Login&ac=service");
                    }
                });
        // A null or empty content leaves the layout's default text in place.
        if (content != null && !content.isEmpty()) {
            contentView.setText(content);
        }
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Local session data is wiped before HSSDK.logout runs, and the dialog
                        // closes last.
                        PrefsStore.getInstance().remove("tempUid");

                        HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().apply();
                        PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                        HSSDK.logout();
                        StopLoginTipPage.this.dismiss();
                    }
                });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second dialog shown while one is recorded still appears but does not replace the
        // recorded instance.
        if (instance == null) {
            instance = this;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check means destroying an unrecorded dialog leaves the recorded one's
        // registration intact.
        if (instance == this) {
            instance = null;
        }
    }
}
