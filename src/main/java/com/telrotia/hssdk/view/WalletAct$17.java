package com.telrotia.hssdk.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class WalletAct$17 extends ClickableSpan {
    public WalletAct walletAct;

    @Override
    public void onClick(View widget) {
        walletAct.startActivityForResult(new Intent(walletAct, BindRealNameAct.class),0);
        walletAct.tv_showText_sm.setVisibility(View.GONE);
    }
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.argb(0xff,0x17,0x39,0xc2));
        ds.setUnderlineText(true);
    }
}
