/*
 * Inflates the empty_win layout by name and adds it as this LinearLayout's child; bindViews
 * receives the inflated view but binds nothing.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.zenvario.ResourceIds;

public class EmptyWin extends LinearLayout {

    public EmptyWin(Context context) {
        super(context);
        View view = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "empty_win"), null);
        bindViews(view);
        addView(view);
    }

    public final void bindViews(View v) {
    }
}
