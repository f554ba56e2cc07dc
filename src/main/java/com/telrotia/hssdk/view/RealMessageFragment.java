/*
 * A two-button message dialog whose body is the "text" argument rendered as HTML. Cancel dismisses
 * the dialog, while confirm calls MyUtil.exitToHome and does not dismiss it here. When the boolean
 * "cancel" argument is true, the view "cencel_p" is hidden. onStart makes the window background
 * transparent so only the inflated layout is visible.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.zenvario.ResourceIds;

import com.telrotia.hssdk.util.MyUtil;

public class RealMessageFragment extends DialogFragment {
    public CenterTextView contentView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up by name through ResourceIds rather than through generated R
        // constants.
        View view= LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"message_dialog_fra"), container,false);
        contentView = (CenterTextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"message"));
        View cancel = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"cancel"));
        View conform = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"conform"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog open and delegates entirely to MyUtil.exitToHome.
                MyUtil.exitToHome();
            }
        });

        contentView.setText(Html.fromHtml(getArguments().getString("text")));
        // The flag defaults to false when absent, so the cancel section stays visible unless a
        // caller asks otherwise.
        if (getArguments().getBoolean("cancel", false)) {
            view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"cencel_p")).setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so it can be styled here.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only calls the superclass; the fragment keeps no state of its own to reset.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
