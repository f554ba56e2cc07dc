package com.belvenor.jqgamesdk.base;

import android.support.v4.app.FragmentActivity;

/**
 * sdk界面的基类，子类的 Fragment 使用 support 库
 */
public class BaseActivity extends FragmentActivity {
}
