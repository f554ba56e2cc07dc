/*
 * Abstract Activity base: onCreate only calls the platform, and setTitleView is an empty hook for
 * subclasses.
 */
package com.telrotia.hssdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 功能：基类Activity
 **/
public abstract class BaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitleView(View v) {
    }

}
