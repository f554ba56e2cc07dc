package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;

import app.zenvario.ResourceIds;

/**
 * Hosts MyGifBag full-screen (title from the "title" extra); back closes it.
 */
public class GiftFrameAct extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGifBag gifBag = new MyGifBag(this, 0);
        setContentView(gifBag);
        findViewById(ResourceIds.getViewId(getApplicationContext(), "iv_back")).setOnClickListener(v -> finish());
        gifBag.getData();
    }
}
