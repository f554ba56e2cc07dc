package com.telrotia.hssdk.view;

import android.view.View;

import app.zenvario.HsApiRouter;

public class MyCoinBag$5 implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    HsApiRouter.showWithdrawal();
  }
}
