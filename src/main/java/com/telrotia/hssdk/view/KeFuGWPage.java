/*
 * Shows a non-cancelable full-screen dialog that asks for a WeChat ID or phone number, posts it to
 * the server and, when the reply carries a code, switches to a panel where that code can be
 * copied. showKeFu is the entry point: it closes any earlier dialog, packs its parameters into a
 * Bundle and adds the fragment. onCreateView then reads the Bundle back in readArguments and
 * builds the views in initViews, where an empty or non-empty serviceType picks the claim form or
 * the QR form. The close button shrinks the dialog into a draggable floating button whose position
 * is kept in static fields. An optional countdown shown next to that button dismisses the dialog
 * when it runs out, and mInstance holds the live dialog so the static helpers can reach it.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import com.telrotia.hssdk.notproguard.HSUtil;
import app.zenvario.SdkLogger;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class KeFuGWPage extends MyDiagFragment implements View.OnClickListener
{

    /**
     * The dialog's own window, fetched in onActivityCreated and again in onStart; showFloatWindow
     * reshapes it into the small floating window.
     */
    public Window window;
    public EditText lqEditText;
    public EditText qrEditText;
    public ImageView lqImageButton;
    public ImageView qrImageButton;
    public ImageView lqImageView;
    public ImageView qrImageView;
    public ImageView wxImageView;
    public Button closeButton;
    public RelativeLayout lqLayout;
    public DragFloatActionButton floatButton;
    public RelativeLayout lbmLayout;
    public Button lbmCloseButton;
    public TextView lbmTextView;
    public Button copyButton;
    public TextView timeTextView;
    public TextView nameTextView;

    /**
     * Set by setWechatCode from the "code" field of a successful reply; nothing in this class
     * reads it back.
     */
    public String wechatCode;
    /**
     * Static, so the remaining time is shared by every instance: onTick writes it, onFinish
     * restores the default, and readArguments overwrites both fields with the new duration.
     */
    public static long countdownMillis = 10000;
    public static long defaultCountdownMillis = 10000;
    public CountdownTimer countDownTimer;

    /**
     * Assigned only in showFloatWindow, so it stays null until the dialog has switched to floating
     * mode once.
     */
    public WindowManager.LayoutParams layoutParams;

    public String displayName = "";
    public String iconUrl = "";
    public String serviceType = "";
    public String wxImageUrl;
    /**
     * Static floating position, where 0 means unset and showFloatWindow substitutes its defaults;
     * resetInstance sets both back to 0.
     */
    public static int posX = 0;
    public static int posY = 0;

    /**
     * The dialog currently shown; showKeFu sets it and dismiss clears it.
     */
    public static KeFuGWPage mInstance;

    /**
     * Returns the code it stored so the caller can use the value inline.
     */
    public static String setWechatCode(KeFuGWPage page, String code)
    {
        page.wechatCode = code;
        return code;
    }

    //显示输出礼包码界面
    public static void showCopyPanel(KeFuGWPage page, String code)
    {
        page.showLbmPanel(code);
    }

    public static KeFuGWPage getInstance()
    {
        return mInstance;
    }

    //重置实例：关闭旧窗口并清除悬浮位置
    public static void resetInstance()
    {
        dismissInstance();
        posX = 0;
        posY = 0;
    }

    //关闭实例
    public static void dismissInstance()
    {
        if (mInstance != null)
        {
            mInstance.dismiss();
        }
    }

    @Override
    public void dismiss()
    {
        // The order matters. Dismissing with state loss allowed avoids an exception when closing
        // after the activity saved its state. Clearing mInstance stops the static helpers from
        // reaching a closed dialog. Cancelling the timer keeps onFinish from firing
        // dismissInstance later.
        dismissAllowingStateLoss();
        mInstance = null;
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    //显示客服顾问
    public static void showKeFu(FragmentManager fragmentManager, String displayName, String serviceType, String iconUrl, String backgroundUrl, long duration, String wxImageUrl)
    {
        // A new dialog always replaces the old one, so at most one is tracked in mInstance.
        if (mInstance != null)
        {
            mInstance.dismiss();
            mInstance = null;
        }
        mInstance = new KeFuGWPage();
        Bundle bundle = new Bundle();
        // These keys must match the ones readArguments reads back; "time" is in seconds.
        bundle.putString("kfgwlb", serviceType);
        bundle.putString("kfgwname", displayName);
        bundle.putString("icon", iconUrl);
        bundle.putString("image", backgroundUrl);
        bundle.putLong("time", duration);
        bundle.putString("wx_imgage", wxImageUrl);
        SdkLogger.logDebug("客服顾问传入参数：名字：" + displayName + "打开次数：" + serviceType + "名字：" + iconUrl + backgroundUrl + " 微信二维码：" + wxImageUrl);
        mInstance.setArguments(bundle);
        mInstance.show(fragmentManager, "KeFuGWPage");
    }

    //从Bundle里读取参数初始化数据
    public final void readArguments()
    {
        // Must run before initViews, which reads serviceType, iconUrl, wxImageUrl and
        // countdownMillis.
        serviceType = getArguments().getString("kfgwlb");
        displayName = getArguments().getString("kfgwname");
        iconUrl = getArguments().getString("icon");
        getArguments().getString("image");
        long duration = getArguments().getLong("time");
        wxImageUrl = getArguments().getString("wx_imgage");
        // Converts seconds to milliseconds and sets the default used after a finished countdown.
        // For example, time 30 gives 30000 for both fields, while 0 gives 0 and initViews then
        // starts no timer.
        defaultCountdownMillis = countdownMillis = duration * 1000;
        SdkLogger.logDebug("初始化客服顾问参数" + countdownMillis);
    }


    /**
     * 倒计时
     */
    public class CountdownTimer extends CountDownTimer
    {
        /**
         * The label that shows the remaining time and is hidden when the countdown finishes.
         */
        public TextView textView;

        public CountdownTimer(long millisInFuture, long countDownInterval, TextView textView)
        {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Hours are computed separately because "mm:ss" only covers the part under one hour,
            // and UTC keeps the local offset out of the Date formatting. For example, 3725000 ms
            // gives hours 1 and "02:05", so the label shows "1:02:05".
            int hours = (int) millisUntilFinished / 3600000;
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = sdf.format(new Date(millisUntilFinished));
            textView.setText(hours + ":" + time);
            // Saves the remaining time in the static field so it is shared beyond this timer.
            countdownMillis = millisUntilFinished;
        }

        @Override
        public void onFinish()
        {
            // Hides the label, closes the dialog and restores the full duration for the next
            // countdown.
            textView.setVisibility(View.GONE);
            dismissInstance();
            countdownMillis = defaultCountdownMillis;
        }
    }

    /**
     * 请求微信
     */
    public final void requestWechat(final String wx)
    {
        // Posts the app id and the value the user typed; the reply decides whether the code panel
        // opens or the dialog closes.
        HttpRequest request = HttpRequest.create("https://www.sdk-vendor.example/mobile/Consultant/updateWechat");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("wechat", wx);
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String msg, String body)
            {
                super.handleResultCode(code, msg, body);
                SdkLogger.logDebug("客服顾问返回的状态码：" + code + "提示信息：" + msg + "数据：" + body);

                // A "404" result is still parsed for a "code" field. A non-empty code opens the
                // copy panel, and an empty one shows the server message and closes the dialog. Any
                // other result code is only logged here.
                if ("404".equals(code))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(body);
                        String bbb = jsonObject.getString("code");
                        SdkLogger.logDebug("获取到的礼包码：" + bbb);
                        if (!TextUtils.isEmpty(bbb))
                        {
                            //显示复制的页面
                            KeFuGWPage.showCopyPanel(KeFuGWPage.this, bbb);
                        } else
                        {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            KeFuGWPage.dismissInstance();
                        }
                    } catch (JSONException e)
                    {
                        // On a body that isn't valid JSON or lacks "code", the error is only
                        // printed and the dialog stays as it was.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onSuccess(String body, String msg)
            {
                try
                {
                    // On success the code is stored first, then shown in the copy panel if it
                    // isn't empty; otherwise the dialog closes after the message toast.
                    JSONObject jsonObject = new JSONObject(body);
                    String bbb = jsonObject.getString("code");
                    KeFuGWPage.setWechatCode(KeFuGWPage.this, bbb);
                    SdkLogger.logDebug("获取到的礼包码：" + bbb);
                    if (!TextUtils.isEmpty(bbb))
                    {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        KeFuGWPage.showCopyPanel(KeFuGWPage.this, bbb);
                    } else
                    {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        KeFuGWPage.dismissInstance();
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The close button doesn't close the dialog; it switches to floating mode. Each branch
        // checks the id on its own, with no else between them.
        if (id == closeButton.getId())
        {
            showFloatWindow();
        }
        if (id == qrImageButton.getId())
        {
            //确定按钮
            if (TextUtils.isEmpty(qrEditText.getText()))
            {
                Toast.makeText(v.getContext(), "请输入正确的微信或者手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            requestWechat(qrEditText.getEditableText().toString());
        }
        if (id == lqImageButton.getId())
        {
            //领取按钮
            if (TextUtils.isEmpty(lqEditText.getText()))
            {
                Toast.makeText(v.getContext(), "请输入正确的微信或者手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            requestWechat(lqEditText.getEditableText().toString());
        }
        if (id == lbmCloseButton.getId())
        {
            dismissInstance();
        }
        if (id == copyButton.getId())
        {
            // Copies whatever code the panel label currently shows.
            copyToClipboard(lbmTextView.getText().toString(), v.getContext());
        }
    }

    //显示领取界面
    public final void showClaimView()
    {
        // Shows the claim input and hides the QR input, the code panel, the floating button and
        // the countdown label.
        SdkLogger.logDebug("展示领取" + displayName);
        if (!TextUtils.isEmpty(displayName))
        {
            nameTextView.setText(displayName);
        }
        lqImageButton.setVisibility(View.VISIBLE);
        lqEditText.setVisibility(View.VISIBLE);
        lqImageView.setVisibility(View.VISIBLE);
        qrImageButton.setVisibility(View.GONE);
        qrEditText.setVisibility(View.GONE);
        qrImageView.setVisibility(View.GONE);
        lbmLayout.setVisibility(View.GONE);
        floatButton.setVisibility(View.GONE);
        timeTextView.setVisibility(View.GONE);
    }

    //显示填写微信号界面
    public final void showQrView()
    {
        // The mirror of showClaimView: the QR input is shown and the claim input is hidden.
        if (!TextUtils.isEmpty(displayName))
        {
            nameTextView.setText(displayName);
        }
        qrImageButton.setVisibility(View.VISIBLE);
        qrEditText.setVisibility(View.VISIBLE);
        qrImageView.setVisibility(View.VISIBLE);
        lqImageButton.setVisibility(View.GONE);
        lqEditText.setVisibility(View.GONE);
        lqImageView.setVisibility(View.GONE);
        lbmLayout.setVisibility(View.GONE);
        floatButton.setVisibility(View.GONE);
        timeTextView.setVisibility(View.GONE);

    }

    //显示礼包码界面
    public final void showLbmPanel(String code)
    {
        // A null or empty code keeps the label's previous text, but the panel still opens in place
        // of the whole input layout.
        if (!TextUtils.isEmpty(code))
        {
            lbmTextView.setText(code);
        }
        lqLayout.setVisibility(View.GONE);
        lbmLayout.setVisibility(View.VISIBLE);
        floatButton.setVisibility(View.GONE);
        timeTextView.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // The feature is requested before super because DialogFragment's super call attaches the
        // content view, and requesting window features after that throws.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back and outside taps don't close the dialog. Only the code panel's close button, the
        // finished countdown or a server reply without a code does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout follows the orientation. If both flags were true, the portrait layout would
        // win because it is checked second.
        boolean isLandscape = HSUtil.isLandscape();
        boolean isVertical = HSUtil.isPortrait();
        SdkLogger.logDebug("是否是横屏：" + isLandscape + "是否是竖屏：" + isVertical);

        View inflate = null;
        if (isLandscape)
        {
            inflate = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "kefu_guwen_layout"), null);
        }
        if (isVertical)
        {
            inflate = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "kefu_guwen_layout_pro"), null);
        }
        // Arguments are read before the views are built so that initViews sees them.
        readArguments();
        initViews(inflate);

        return inflate;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The window is made full screen only when not floating, so when onStart runs again after
        // returning from the background, the floating window keeps its wrap-content size.
        if (floatButton == null || floatButton.getVisibility() != View.VISIBLE)
        {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        //沉浸式全屏，隐藏状态栏和导航栏
        Objects.requireNonNull(window).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops the timer with the view so onFinish can't touch a discarded label or dismiss a
        // dialog that is already gone.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    //显示悬浮窗口
    public final void showFloatWindow()
    {
        // Hides both content panels, leaving only the floating button and its countdown.
        lqLayout.setVisibility(View.GONE);
        lbmLayout.setVisibility(View.GONE);

        floatButton.setVisibility(View.VISIBLE);
        timeTextView.setVisibility(View.VISIBLE);
        layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0f;//去背景
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With no stored position, x starts at the screen width and y at 100dp. A non-zero stored
        // position is reused, so the button reappears where it was left.
        layoutParams.x = posX == 0 ? HSUtil.getScreenWidth() : posX;
        layoutParams.y = posY == 0 ? HSUtil.dp2px(100f) : posY;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL lets touches outside the small
        // window reach the activity behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(layoutParams);
        if (floatButton != null)
        {
            // Hands the window and its params to the button so that dragging can move the window.
            floatButton.setWindowParams(layoutParams);
            floatButton.setWindow(window);
        }
    }

    /**
     * 初始化组件和属性
     */
    public final void initViews(View inflate)
    {
        // Looks up every view by name through ResourceIds rather than through generated R ids.
        floatButton = (DragFloatActionButton) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_drag"));
        floatButton.setWindow(getDialog().getWindow());
        floatButton.setWindowParams(layoutParams);
        floatButton.setType(5);
        if (!TextUtils.isEmpty(iconUrl))
        {
            Glide.with(this).load(iconUrl).into(floatButton);
        }
        timeTextView = (TextView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_time"));
        // A countdown starts only for a positive duration and ticks once per second.
        if (countdownMillis > 0)
        {
            timeTextView.setVisibility(View.VISIBLE);
            countDownTimer = new CountdownTimer(countdownMillis, 1000, timeTextView);
            countDownTimer.start();
        }
        lqImageButton = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_im_lq"));
        qrImageButton = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_im_qr"));
        wxImageView = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "pic_kfgw_iv_wx"));
        if (!TextUtils.isEmpty(wxImageUrl))
        {
            Glide.with(this).load(wxImageUrl).into(wxImageView);
        }
        nameTextView = (TextView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_tv_name"));
        lqEditText = (EditText) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_edit_lq"));
        qrEditText = (EditText) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_edit_qr"));
        lqImageView = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "pic_kfgw_iv_lq"));
        qrImageView = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "pic_kfgw_iv_qr"));
        closeButton = (Button) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_btn_close"));
        lqLayout = (RelativeLayout) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_rl_lq"));
        lbmLayout = (RelativeLayout) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_rl_lbm"));
        lbmCloseButton = (Button) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_lbm_btn_close"));
        lbmTextView = (TextView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_tv_lbm"));
        ImageView lbmImageButton = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "pic_kfgw_im_lbm"));
        copyButton = (Button) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "kfgw_btn_fz"));

        // An empty serviceType opens the claim form, and any other value opens the WeChat input
        // form.
        if (TextUtils.isEmpty(serviceType))
        {
            //显示领取界面
            showClaimView();
        } else
        {
            //显示填写微信号界面
            showQrView();
        }

        // Five views share onClick, which tells them apart by id.
        lqImageButton.setOnClickListener(this);
        qrImageButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        lbmCloseButton.setOnClickListener(this);
    }


    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Adds the fragment with a state-loss-tolerant commit, so showing it after the activity
        // saved its state doesn't throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(String text, Context context)
    {
        // Puts the text on the clipboard as plain text and confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
