package com.telrotia.hssdk.view;

import android.view.View;

import app.zenvario.HsApiRouter;

public class MyCoinBag$4 implements View.OnClickListener {
  public int type;

  @Override
  public void onClick(View v) {
    if (type == 0) {
      HsApiRouter.showExchange();
    } else {
      HsApiRouter.showRechargeCoin();
    }
  }
}
