/*
 * Shows a non-cancelable tip dialog with a title, a message and a close button. Callers chain the
 * setters to supply title, content, alignment and content type before the view is created, because
 * bindViews reads these values once from onCreateView. Each dismissal clears
 * ToastHelper.tipWinShown in onDismiss.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import java.util.Objects;

public class TipWin extends MyDiagFragment {
    public String title;
    public String content;

    public TipWin setContent(String content) {
        this.content = content;
        return this;
    }

    public TipWin setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Back presses and outside taps do not close it, so the user closes it with the close
        // button.
        setCancelable(false);
    }

    public int textAlignment = View.TEXT_ALIGNMENT_CENTER;
    public int contentType;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before the layout is inflated. A dialog with no window
        // makes this throw NullPointerException.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "tip_win"),
                container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the close button's.
        ToastHelper.tipWinShown = false;
    }

    public TipWin setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    public TipWin setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public final void bindViews(View view) {
        ImageView iconVar = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        iconVar.setOnClickListener(v -> dismiss());

        TextView titleVar = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "title"));
        // A null or empty title or content leaves the layout's own text in place.
        if (null != title && title.length() > 0) {
            titleVar.setText(title);
        }
        TextView message = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "tip_content"));
        if (null != content && content.length() > 0) {
            // contentType 1 renders the content as HTML; any other value shows it as plain text.
            if (contentType == 1) {
                message.setText(Html.fromHtml(content));
            } else {
                message.setText(content);
            }
        }
        // Applied even when content is empty; the default is centered.
        message.setTextAlignment(textAlignment);
    }
}
