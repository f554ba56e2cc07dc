/*
 * Non-cancelable, full-screen, transparent dialog that shows an HTML-formatted message with two
 * buttons. Cancel only dismisses, while confirm calls HSSDK.logout and then dismisses. One static
 * instance is reused through getInstance, so setMessage has to run before the view is created.
 * Immersive system-UI and cutout flags are applied when the activity is created and again on every
 * resume.
 */
package com.telrotia.hssdk.view.realname;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zenvario.ResourceIds;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.Objects;

public class MinorDiagFragmentWin extends MyDiagFragment{
    /**
     * Created lazily on the first getInstance call and never cleared here. Later calls therefore
     * reuse the same fragment along with its last message.
     */
    public static MinorDiagFragmentWin instance=null;
    public TextView messageView;
    public String message;
    /**
     * onDismiss resets this to false; nothing in this class sets it to true.
     */
    public static boolean showing = false;

    public MinorDiagFragmentWin() {
    }
    public static MinorDiagFragmentWin getInstance() {
        if (instance==null) {
            instance=new MinorDiagFragmentWin();
        }
        return instance;
    }

    /**
     * Returns this for chaining. onCreateView reads message only once, so later changes do not
     * reach an already built view.
     */
    public MinorDiagFragmentWin setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyCutoutAndUiFlags(getDialog());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dim amount is set on the host activity's window, not the dialog's. Because the
        // dialog is non-cancelable, the two buttons are the only ways to close it.
        getActivity().getWindow().setDimAmount(0f);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog()!=null && getDialog().getWindow() != null) {
            // Window features have to be requested before the dialog receives its content, and
            // that has not happened yet when onCreateView runs.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "message_dialog_minor"), container, false);
        messageView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "message"));
        RelativeLayout cencel_p=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cencel_p"));
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "conform")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout happens before dismiss, so the dialog closes only after the logout call
                // returns.
                HSSDK.logout();
                dismiss();
            }
        });
        messageView.setText(Html.fromHtml("\t\t\t\t"+message));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are reapplied each time the dialog resumes, not only once at creation.
        applyCutoutAndUiFlags(getDialog());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the screen with no decor padding and a transparent background, so only the
        // inflated layout shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams=window.getAttributes();

        window.getDecorView().setPadding(0, 0, 0, 0);

        windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * On API 28 and later, with a window present, lets the dialog draw past the screen limits and
     * into short-edge cutouts. The immersive, hide-navigation and fullscreen flags below are set
     * on every API level.
     */
    public static void applyCutoutAndUiFlags(Dialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(attributes);
        }
        Objects.requireNonNull(dialog.getWindow()).getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
