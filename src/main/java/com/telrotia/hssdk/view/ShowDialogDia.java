/*
 * Shows a non-cancelable DialogFragment with a title and an HTML message, both supplied through
 * setData before the view is built. Its single logout button dismisses the dialog and removes
 * tempUid. When type is 1 it also clears the "HSSDK" preferences, resets isAnonymity, logs out and
 * exits to home. showAllowingStateLoss adds the fragment with commitAllowingStateLoss, so it can
 * be shown even after the activity has saved its state.
 */
package com.telrotia.hssdk.view;

import static app.zenvario.ResourceIds.getLayoutId;
import static app.zenvario.ResourceIds.getViewId;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.MyUtil;

public class ShowDialogDia extends DialogFragment {

    public TextView titleView;
    public TextView messageView;
    public TextView logoutView;
    public TextView contactServerView;

    /**
     * These are plain fields rather than arguments, so they are not part of saved instance state.
     * setData must run before onCreateView reads them.
     */
    public String title;
    public String message;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(getActivity().getApplicationContext(), "dia_show"), container, false);
        titleView = view.findViewById(getViewId(getActivity().getApplicationContext(), "show_title"));
        messageView = view.findViewById(getViewId(getActivity().getApplicationContext(), "show_message"));
        logoutView = view.findViewById(getViewId(getActivity().getApplicationContext(), "show_logout"));
        contactServerView = view.findViewById(getViewId(getActivity().getApplicationContext(), "contact_server"));
        // The contact view is hidden whatever the type is.
        contactServerView.setVisibility(View.GONE);
        if (type == 1) {
            contactServerView.setVisibility(View.GONE);
        }
        logoutView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowDialogDia.this.dismiss();
                        // tempUid is removed for every type; the remaining cleanup applies only to
                        // type 1.
                        PrefsStore.getInstance().remove("tempUid");
                        if (type == 1) {
                            // clear().apply() empties the whole "HSSDK" preferences file, and the
                            // write to disk happens asynchronously.
                            HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().apply();
                            PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                            HSSDK.logout();
                            MyUtil.exitToHome();
                        }
                    }
                });

        titleView.setText(title);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method set just above. LinkMovementMethod extends
        // ScrollingMovementMethod, so the message still scrolls and its links become clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned spannedMessage;
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N); older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedMessage = Html.fromHtml(message);
        }
        messageView.setText(spannedMessage);

        SdkLogger.logDebug("消息：" + message);
        return view;
    }

    public void setData(String title, String message, int type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Instead of DialogFragment.show, the fragment is added in its own transaction.
     * commitAllowingStateLoss avoids an IllegalStateException after onSaveInstanceState, but the
     * add can be lost if the activity is later restored.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
