/*
 * Shows the given username and password in the "login_tip" layout and saves a picture of it to the
 * photo album, either inside a dialog or, through saveAccountScreenshot, from a view drawn
 * off-screen on a worker thread. showDialog keeps a single instance in currentDialog and passes
 * the credentials as fragment arguments. onCreateView then onViewCreated bind and fill the views,
 * and the capture waits until layout is done. Both paths check storage permission first: if it is
 * granted they save at once, otherwise they request the storage permission group and save from the
 * grant callback. Every save goes through saveScreenshot to saveBitmapToAlbum and
 * SdkUtils.saveImage.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.zenvario.AdLogger;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import app.zenvario.SdkLogger;
import sdk.game.core.util.ToastUtil;

import com.telrotia.hssdk.blankj.ImageUtils;
import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class SaveFra extends MyDiagFragment {

    public TextView usernameView;
    public TextView passwordView;
    public Button okButton;
    /**
     * The one dialog opened by showDialog; each call dismisses and replaces it, and dismissDialog
     * dismisses it without clearing the reference.
     */
    public static SaveFra currentDialog;
    public View contentView;
    public TextView toLoginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature has to be requested before any content is added to the window, so it
        // is done here while the view is being created.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Layout and view ids are looked up by name through ResourceIds, so each name used here
        // must exist in the host app's resources.
        contentView = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "login_tip"), container, false);
        usernameView = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "username"));
        passwordView = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "password"));
        okButton = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "ok"));
        toLoginView = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "to_login"));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The values come from the arguments set in showDialog; a missing key leaves the field
        // empty.
        usernameView.setText(getArguments().getString("username", ""));
        passwordView.setText(getArguments().getString("password", ""));
        // 布局完成后截图，有存储权限直接保存，否则等用户点击按钮再申请
        view.post(new Runnable() {
            @Override
            public void run() {
                // Because of the post, this runs after the first layout pass, so view2Bitmap sees
                // real sizes; the bitmap is taken once here and the click callbacks below save
                // this same image.
                Bitmap bitmap = ImageUtils.view2Bitmap(view);
                // When permission is already granted the picture is saved before the user does
                // anything, and the button only closes the dialog.
                if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                    saveScreenshot(bitmap);
                    toLoginView.setText("账号密码已经截图保存至您的相册");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    // Without permission the button becomes a save button; the permission request
                    // only starts when it is tapped, and the dialog stays open whether permission
                    // is granted or denied.
                    toLoginView.setText("账号密码将保存至您的相册");
                    okButton.setText("保存到相册");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtils.permission("android.permission-group.STORAGE")
                                    .callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            saveScreenshot(bitmap);
                                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                                            ToastUtil.show("请同意权限以保存图片");
                                        }
                                    }).request();
                        }
                    });
                }
            }
        });
    }

    /**
     * Committing with state loss allowed avoids the IllegalStateException a plain commit throws
     * once the host activity has saved its state, but the dialog may then not come back after the
     * activity is recreated.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public static void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * For example, two calls in a row dismiss the first dialog before the second is added under
     * the same "saveFra" tag, so only one instance is tracked at a time.
     */
    public static void showDialog(FragmentManager manager, String username,
                                  String password) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        currentDialog = new SaveFra();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("password", password);
        currentDialog.setArguments(args);
        currentDialog.show(manager, "saveFra");
    }

    /**
     * Every save in this class ends here; the bitmap is passed to SdkUtils.saveImage together with
     * a fixed string argument.
     */
    public static void saveBitmapToAlbum(Bitmap bitmap) {
        SdkUtils.saveImage(HSSDK.getA(), bitmap, "122");
    }

    // 在后台线程中渲染账号密码布局并截图保存
    public static void saveAccountScreenshot(final String username, final String password) {
        // The view built here is never attached to a window, so inflating, measuring and drawing
        // it off the main thread touches no view on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkLogger.logInfo("ADManager快速账号登录保存截图");
                // With a null parent no layout params come from a container; the size is set by
                // the measure call below.
                View saveContent = View.inflate(HSSDK.getA(), ResourceIds.getLayoutId(HSSDK.getA().getApplicationContext(), "login_tip"), null);
                TextView usernameView = saveContent.findViewById(ResourceIds.getViewId(HSSDK.getA().getApplicationContext(), "username"));
                TextView passwordView = saveContent.findViewById(ResourceIds.getViewId(HSSDK.getA().getApplicationContext(), "password"));
                usernameView.setText(username);
                passwordView.setText(password);
                AdLogger.logDebug("当前保存的账号名："+usernameView.getText().toString());
                // UNSPECIFIED in both directions lets the layout take its natural content size,
                // and layout() then gives the view those bounds; without these two steps width and
                // height stay 0 and there is nothing to capture.
                saveContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                saveContent.layout(0, 0, saveContent.getMeasuredWidth(), saveContent.getMeasuredHeight());
                Bitmap bitmap = ImageUtils.view2Bitmap(saveContent);
                // 提示和权限申请需在主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                // Unlike the dialog, which waits for a tap, this path asks for the storage
                // permission group right away, after a toast that says why.
                if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                    saveScreenshot(bitmap);
                    ToastUtil.show("已经截图保存账号密码");
                } else {
                    ToastUtil.show("请同意权限以保存图片");
                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    saveScreenshot(bitmap);
                                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtil.show("已经截图保存账号密码");
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtil.show("请同意权限以保存图片");
                                }
                            }).request();
                }
                }
                });
            }
        }).start();

    }

    /**
     * Both the dialog and the background path call this, so where the images go is decided only in
     * saveBitmapToAlbum.
     */
    public static void saveScreenshot(Bitmap bitmap) {
        saveBitmapToAlbum(bitmap);
    }

}
