package com.telrotia.hssdk.view;

import android.view.View;

import com.telrotia.hssdk.notproguard.HSSDK;

public class MyCoinBag$6 implements View.OnClickListener {
  public int type;
  public MyCoinBag coinBag;

  @Override
  public void onClick(View v) {
    if (type == 0) {
      new TipWin().setTitle("说明").setTextAlignment(5).setContent(coinBag.bagRule).show(HSSDK.getA().getFragmentManager(), "TipWin");
    } else {
      new TipWin().setTitle("说明").setTextAlignment(5).setContent(coinBag.coinRule).show(HSSDK.getA().getFragmentManager(), "TipWin");
    }
  }
}
