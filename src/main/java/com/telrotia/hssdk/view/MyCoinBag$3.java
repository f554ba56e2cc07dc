package com.telrotia.hssdk.view;

import android.view.View;

import app.zenvario.HsApiRouter;

public class MyCoinBag$3 implements View.OnClickListener {
  public int type;

  @Override
  public void onClick(View v) {
    HsApiRouter.showRecordMoney(type);
  }
}
