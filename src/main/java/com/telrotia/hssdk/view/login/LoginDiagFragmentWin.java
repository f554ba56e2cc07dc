/*
 * Shows a full-screen login dialog with two pages in a ViewPager: registration at index 0 and
 * account login at index 1. Tab clicks and page swipes both go through selectTab. selectTab
 * restyles the two labels and underlines, then refreshes the state of the page now shown.
 * getInstance hands out a static instance, and the static isDialogShowing flag gates dismissLogin;
 * onDismiss clears the flag. applyCutoutFlags runs again on activity creation and on resume, so
 * the window stays immersive and extends into the display cutout. Activity results passed to
 * result are forwarded to the login page.
 */
package com.telrotia.hssdk.view.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.zenvario.SdkLogger;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.telrotia.hssdk.view.MyDiagFragment;
import com.telrotia.hssdk.view.SuspendedWin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoginDiagFragmentWin extends MyDiagFragment implements View.OnClickListener , OnTencentResult {
    /**
     * The shared instance from getInstance. dismissLogin acts on this field rather than on the
     * fragment it is called on.
     */
    public static LoginDiagFragmentWin instance;
    /**
     * Static, so it is shared across instances. onDismiss clears it, and while it is false
     * dismissLogin returns early.
     */
    public static boolean isDialogShowing = false;
    public Activity activity;
    public TextView registText;
    public TextView accountLoginText;
    public TextView registLine;
    public TextView loginLine;
    public ViewPager viewPager;
    public View rootView;
    /**
     * The list order is the tab index. Registration is at 0 and login is at 1, matching the tags
     * set in bindViews.
     */
    public List<View> pages;

    public RegistPage registPage;
    public LoginAccountBag accountBag;
    /**
     * Created in onCreateView with HSSDK.getA() as its context. showProgress and hideProgress
     * assume onCreateView has already created it.
     */
    public ProgressDialog progressDialog;

    public static LoginDiagFragmentWin getInstance() {
        if (instance == null) {
            instance = new LoginDiagFragmentWin();
        }
        return instance;
    }

    /**
     * Uses dismissAllowingStateLoss, so dismissing does not throw even if the activity state was
     * already saved. tag only goes into the log, and any exception is logged and swallowed.
     */
    public void dismissLogin(String tag) {
        try {
            if (!isDialogShowing) {
                return;
            }
            SdkLogger.logError("LoginDiagFragmentWin当前登录已经展示可以关闭"+tag);
            if (instance != null) {
                instance.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.getStackTrace();
            SdkLogger.logWarn(e.getMessage());
        }
    }

    public void hideProgress() {
        // With the isShowing checks, repeated calls to hideProgress or showProgress have no
        // further effect.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public LoginAccountBag getAccountBag() {
        return accountBag;
    }

    public void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window flags can be applied.
        applyCutoutFlags(getDialog());
    }

    @Override
    public void onClick(View v) {
        // each tab label carries its page index as tag
        selectTab(Integer.parseInt(v.getTag().toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dim amount on the host activity's window, not on the dialog's window.
        getActivity().getWindow().setDimAmount(0.0f);
        activity = getActivity();
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The permission request is asynchronous, and both callbacks are empty. Inflation goes on
        // whatever the user answers.
        if (!PermissionUtils.isGranted(new String[]{Manifest.permission.READ_PHONE_STATE})) {
            PermissionUtils.permission(new String[]{Manifest.permission_group.PHONE}).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                }
                @Override
                public void onDenied() {

                }
            }).request();
            SdkLogger.logInfo("mobileData " +"PermissionUtils end...");
        }
        rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "login_dia_pagwin"), container, false);

        // If creating the progress dialog or binding the views throws, the stack trace is printed
        // and the inflated view is still returned. The fields that were not assigned stay null.
        try {
            progressDialog = new ProgressDialog(HSSDK.getA());
            progressDialog.setMessage("加载中.....");
            progressDialog.setCancelable(false);
            bindViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isDialogShowing = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        applyCutoutFlags(getDialog());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog fills the screen, and ColorDrawable(0) makes its
        // background fully transparent.
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        SdkLogger.logDebug(new Object[]{"qq  result"});
        if (accountBag != null) {
            accountBag.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void bindViews(View rootView) {
        registText = rootView.findViewById(ResourceIds.getViewId(activity, "game_regist"));
        accountLoginText = rootView.findViewById(ResourceIds.getViewId(activity, "game_account_login"));
        registLine = rootView.findViewById(ResourceIds.getViewId(activity, "regist_bottom_line_game"));
        loginLine = rootView.findViewById(ResourceIds.getViewId(activity, "login_bottom_line_game"));
        viewPager = rootView.findViewById(ResourceIds.getViewId(activity, "game_view_page_login"));
        pages = new ArrayList<>();
        registPage = new RegistPage(activity);
        pages.add(registPage);

        accountBag = new LoginAccountBag(activity, 0);
        pages.add(accountBag);

        // The adapter takes the same list, so pager positions match the indices in pages.
        viewPager.setAdapter(new SuspendedWin.MyPagerAdapter(pages));
        viewPager.setCurrentItem(0);
        registText.setOnClickListener(this);
        accountLoginText.setOnClickListener(this);
        // The tags must equal the page indices, because onClick parses them and passes them to
        // selectTab and setCurrentItem.
        registText.setTag(Integer.valueOf(0));
        accountLoginText.setTag(Integer.valueOf(1));
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        // The dialog opens on the account-login tab, not on registration.
        selectTab(1);
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Swipes reuse the click path, so tab styling follows the visible page.
            selectTab(arg0);
        }
    }

    /**
     * Any value other than 0 or 1 only moves the pager and leaves the tab styling unchanged.
     */
    public void selectTab(int select) {
        viewPager.setCurrentItem(select);
        if (select == 0) {
            // White hides the unselected underline.
            registText.setTextColor(Color.BLACK);
            registText.setTextSize(17.0f);
            registText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            accountLoginText.setTextSize(15.0f);
            accountLoginText.setTextColor(Color.GRAY);
            accountLoginText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Both branches use the same accent colour for the active underline.
            registLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            loginLine.setBackgroundColor(Color.WHITE);
            if (registPage != null) {
                registPage.updateCheckBoxState();
            }
        }
        if (select == 1) {
            accountLoginText.setTextColor(Color.BLACK);
            accountLoginText.setTextSize(17.0f);
            accountLoginText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            registText.setTextColor(Color.GRAY);
            registText.setTextSize(15.0f);
            registText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            loginLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            registLine.setBackgroundColor(Color.WHITE);
            if (accountBag != null) {
                accountBag.refreshAgreementState();
            }
        }
    }

    /**
     * The system UI flags below are set on every API level. They hide the status and navigation
     * bars and lay out content behind them, and IMMERSIVE brings the bars back only while the user
     * swipes from an edge.
     */
    public static void applyCutoutFlags(Dialog dialog) {
        // layoutInDisplayCutoutMode exists from API 28. FLAG_LAYOUT_NO_LIMITS lets the window
        // extend into the cutout area.
        if (Build.VERSION.SDK_INT >= 28 && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }

        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
