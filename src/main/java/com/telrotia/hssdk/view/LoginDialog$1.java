package com.telrotia.hssdk.view;

import android.view.View;

import app.ui.dialog.QqShareHolder;

public class LoginDialog$1 implements View.OnClickListener
{
    public QqShareHolder holder;

    @Override
    public void onClick(View view)
    {
        // Starts a QQ login only when the holder has no valid session. Otherwise the click does
        // nothing.
        if (!QqShareHolder.getTencent(holder).isSessionValid())
        {
            QqShareHolder.getTencent(holder).login(QqShareHolder.getDialog(holder).getOwnerActivity(), "all", QqShareHolder.getListener(holder));
        }
    }
}
