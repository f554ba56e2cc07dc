/*
 * Shows the login chooser dialog and runs each login path it offers: a WeChat auth request, QQ
 * authorization followed by two QQ graph lookups, JVerification one-click login with a custom auth
 * page, the phone login fragment, and device-based anonymous login. The anonymous, one-click and
 * third-party paths each post to the SDK backend through HttpRequest.post2, save the returned
 * HSUserInfo, pass it to handleLoginResult for channel registration reporting, fetch the server
 * list and dismiss the chooser. The static fields dialog, re and context are shared between
 * instance and static code, so onCreate must run before startOneClickLogin, and show records the
 * first shown instance for later dismissal. Anonymous login also schedules a delayed member-info
 * check that can pop a BindPhoneDia and stores bind flags.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.AppInfo;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import sdk.util.Md5Util;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.AdLogger;
import app.zenvario.HandlerHolder;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import lib.gism.event.GismEventBuilder;
import lib.gism.event.GismTracker;
import com.bytedance.applog.GameReportHelper;
import lib.kuaishou.turbo.track.KuaishouTracker;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.LoginIcon;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.qq.gdt.action.ActionUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Objects;

/**
 * Login chooser dialog fragment; as an OnTencentResult it receives activity results that the host
 * forwards and hands them to the QQ SDK. Instance methods back the buttons, while the static
 * methods run one-click login and post-login reporting and reach the dialog through static fields.
 */
public class LoginDialogFra extends MyDiagFragment implements OnTencentResult {
    /**
     * Recreated and registered on every WeChat button tap by startWechatLogin.
     */
    public IWXAPI wxApi;
    /**
     * Created in onCreate from AppHolder.qqAppId; the QQ button and result() both use it, so it is
     * null until onCreate has run.
     */
    public Tencent tencent;
    /**
     * Set by show only while still null, so it keeps the first instance ever shown; static
     * callbacks dismiss or reshow the chooser through it.
     */
    public static LoginDialogFra dialog;
    /**
     * Created lazily by showPhoneLogin and then reused; stays null until that method runs, and the
     * one-click callbacks read it through getPhoneRegisterFragment.
     */
    public static PhoneRegisterFragmentNew re;
    /**
     * Activity captured in onCreate; startOneClickLogin passes it to JVerificationInterface.init
     * and preLogin.
     */
    public static Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance(AppHolder.qqAppId, getActivity());
        context = getActivity();

        // Back presses and outside taps do not close the chooser; it is dismissed only from code
        // once a login path hands off or finishes.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The no-title feature has to be requested before the dialog's content is set, which
            // is why it runs ahead of the inflation.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout, like every view id used below, is resolved by name at runtime through
        // ResourceIds instead of generated R constants.
        View inflate = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "pop_login"), container, false);
        // Listeners and visibility are applied to the inflated tree before it is returned, so the
        // dialog first appears with only the enabled buttons.
        bindLoginButtons(inflate);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, y shifts the window from the vertical centre, here by 16dp
        // converted to pixels.
        params.y = HSUtil.dp2px(getActivity(), 16);
        window.setAttributes(params);
        return inflate;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including those the login paths trigger after success, so the
        // host hears each time the chooser closes.
        if (HSSDK.hsLoginCallBack != null) {
            HSSDK.hsLoginCallBack.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        // QQ login completes only if the host forwards its onActivityResult here; the SDK then
        // reports to qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Later instances are shown but never replace the stored one, so static code keeps
        // addressing the first instance.
        if (dialog == null) {
            dialog = this;
        }
    }

    /**
     * 初始化一键登录界面
     *
     * @return 一键登录界面配置对象
     */
    public static JVerifyUIConfig buildVerifyUiConfig() {
        // Reads the pixel size of the display of the activity HSSDK.getA() returns; every view
        // built below is created on that same activity.
        Display display = HSSDK.getA().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        // 获取屏幕的宽高
        int screenWidth;
        // Example: a 2340x1080 landscape display takes the 1080 side; if px2dp turns that into
        // 360, the dialog theme below gets width 300 and fixed height 300.
        int screenHeight = outSize.y;
        int tempWidth = outSize.x;

        // 取两者中小的值作为宽度
        if (tempWidth > screenHeight) {
            screenWidth = HSUtil.px2dp(screenHeight);
        } else {
            screenWidth = HSUtil.px2dp(tempWidth);
        }

        // 设置对话框主题的宽度和背景
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder().setDialogTheme(screenWidth - 60, 300, 0, 0, false);

        // 隐藏logo
        builder.setLogoHidden(true);

        // 设置手机号码显示偏移量
        builder.setNumFieldOffsetY(104).setNumberColor(Color.BLACK);

        // 设置slogan偏移量和文本颜色
        builder.setSloganOffsetY(135);
        // The Y offsets 104, 135 and 161 place the number, slogan and login button in that order
        // down the dialog.
        builder.setSloganTextColor(0xFFD0D0D9);

        // 设置“登录”按钮偏移量
        builder.setLogBtnOffsetY(161);

        // 设置隐私条款偏移量
        builder.setPrivacyOffsetY(15);

        // 设置认证服务协议图标
        builder.setCheckedImgPath("cb_chosen");
        // Checkbox and button images are given as drawable names, not resource ids.
        builder.setUncheckedImgPath("cb_unchosen");

        // 设置手机号颜色
        builder.setNumberColor(0xFF222328);

        // 设置“登录”按钮的路径
        builder.setLogBtnImgPath("shape_btn_normal");
        // The agreement starts checked and the checkbox is hidden further down, so pressing the
        // login button counts as accepting and the user cannot untick it.
        builder.setPrivacyState(true);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnHeight(40);
        builder.setLogBtnWidth(220);
        // First colour is for the plain privacy text, second for the agreement links.
        builder.setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF);
        // The opening and closing parts frame the agreement name, and the closing part carries the
        // app name from AppInfo.
        builder.setPrivacyText("登录即同意《", "", "", "》并授权" + AppInfo.getAppName() + "获取本机号码");
        builder.setPrivacyCheckboxHidden(true);

        builder.setPrivacyTextCenterGravity(true);

        builder.setPrivacyTextSize(10);

        // 自定义 app 信息并添加到界面
        LinearLayout linearLayout = new LinearLayout(HSSDK.getA());
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relLp.setMargins(0, HSUtil.dp2px(20), 0, 0);
        // -1 is the value of RelativeLayout.TRUE, so these calls switch the rules on; the header
        // sits 20dp below the top, centred horizontally.
        relLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        relLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        // 设置布局方向为从左到右
        relLp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(relLp);

        // 创建并设置 app 图标
        ImageView appIcon = new ImageView(HSSDK.getA());
        appIcon.setImageDrawable(AppInfo.getAppIcon());

        // 创建并设置 app 名称
        TextView appNameTv = new TextView(HSSDK.getA());
        appNameTv.setText(AppInfo.getAppName());
        appNameTv.setTextSize(19);
        appNameTv.setTextColor(Color.BLACK);
        appNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // 设置布局参数并添加到 linearLayout
        LinearLayout.LayoutParams appIconLp = new LinearLayout.LayoutParams(HSUtil.dp2px(58), HSUtil.dp2px(58));
        LinearLayout.LayoutParams appTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin of 8 is raw pixels, unlike the dp-converted top margin of 14.
        appTvLp.setMargins(8, HSUtil.dp2px(14), 0, 0);

        // The icon is a fixed 58dp square; the name follows it on the same row because a
        // LinearLayout defaults to horizontal.
        linearLayout.addView(appIcon, appIconLp);
        linearLayout.addView(appNameTv, appTvLp);

        // 创建自定义 view，并设置布局参数
        builder.addCustomView(linearLayout, false, null);

        // 关闭按钮右边距、位置
        ImageView closeIv = new ImageView(HSSDK.getA());
        // A 20dp close icon pinned 4dp from the top-right corner; unlike the header, it is added
        // with a true flag and a click callback.
        RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(HSUtil.dp2px(20), HSUtil.dp2px(20));
        lpClose.setMargins(0, HSUtil.dp2px(4), HSUtil.dp2px(4), 0);
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        closeIv.setLayoutParams(lpClose);
        closeIv.setImageResource(ResourceIds.getDrawableId(HSSDK.getA().getApplicationContext(), "close"));

        builder.addCustomView(closeIv, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // Reshows the chooser only if it is not already added, visible or being removed,
                // since showing an added fragment again throws IllegalStateException; the phone
                // fragment, if it exists, is then dismissed.
                if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                    dialog.show(HSSDK.getA().getFragmentManager(), "login");
                }
                if (getPhoneRegisterFragment() != null) {
                    getPhoneRegisterFragment().dismiss();
                }
            }
        });


        // 添加“手机号码登录”文字
        TextView closeTv = new TextView(HSSDK.getA());
        // Text link 72dp above the bottom edge, centred, that opens the phone login fragment.
        closeTv.setText("手机号码登录");
        closeTv.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams lpTv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTv.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        lpTv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        lpTv.setMargins(0, 0, 0, HSUtil.dp2px(72));
        closeTv.setLayoutParams(lpTv);
        builder.addCustomView(closeTv, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                // Same add-state guard as the close icon, applied to the phone fragment, which
                // showPhoneLogin must already have created.
                if (!getPhoneRegisterFragment().isAdded() && !getPhoneRegisterFragment().isVisible() && !getPhoneRegisterFragment().isRemoving()) {
                    getPhoneRegisterFragment().show(HSSDK.getA().getFragmentManager(), "phoneLogin");
                }
            }
        });

        // Each call builds fresh views, so startOneClickLogin calls it twice to get independent
        // portrait and landscape configs.
        return builder.build();
    }

    /**
     * The account is the lowercase MD5 of the first non-empty identifier among IMEI, stored oaid,
     * device ID and Android ID, each joined with the game id; if all four are empty the account
     * stays empty.
     */
    public final void loginAnonymously() {
        String mAccount;
        if (DeviceInfo.getImei().equals("")) {
            if (PrefsStore.getInstance().getString("oaid").equals("")) {
                if (DeviceInfo.getDeviceId().equals("")) {
                    if (DeviceInfo.getAndroidId().equals("")) {
                        mAccount = "";
                    } else {
                        mAccount = Md5Util.md5(DeviceInfo.getAndroidId() + HSSDK.getGame_id()).toLowerCase();
                    }
                } else {
                    mAccount = Md5Util.md5(DeviceInfo.getDeviceId() + HSSDK.getGame_id()).toLowerCase();
                }
            } else {
                mAccount = Md5Util.md5(PrefsStore.getInstance().getString("oaid") + HSSDK.getGame_id()).toLowerCase();
            }
        } else {
            mAccount = Md5Util.md5(DeviceInfo.getImei() + HSSDK.getGame_id()).toLowerCase();
        }

        // The password is the first 7 characters of the account hash, so a hash starting
        // "a1b2c3d4" gives "a1b2c3d"; an empty account leaves it empty.
        String mPass = "";
        if (mAccount.length() > 7) {
            mPass = mAccount.substring(0, 7);
        }
        // The same timestamp goes into the signed text and the ts parameter, so both carry one
        // value.
        long tsLong = System.currentTimeMillis();

        // 签名原文：账号 + mid + 密码 + 游戏id + 时间戳 + 签名密钥
        String str = mAccount + HSSDK.getMid() + mPass + HSSDK.getGame_id() + tsLong + "YOUR_ANY_LOGIN_SIGN_KEY";

        // mid is sent both as mid and member; regType 0 marks anonymous login, matching the "0"
        // case in the reporting switch.
        HttpRequest request = HttpRequest.create("https://api.gamesdk.example/mobile/login/anyLogin");
        request.addParam("device", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        request.addParam("account", mAccount);
        request.addParam("regType", "0");
        request.addParam("gid", HSSDK.getGame_id());
        request.addParam("mid", HSSDK.getMid());
        request.addParam("member", HSSDK.getMid());
        request.addParam("ts", String.valueOf(tsLong));
        request.addParam("password", mPass);
        // sign is the lowercase MD5 of the concatenation above, in exactly that field order.
        request.addParam("sign", Md5Util.md5(str).toLowerCase());
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String resultCode, String uiMessage, String originalMessage) {
                super.handleResultCode(resultCode, uiMessage, originalMessage);
            }

            @Override
            public void onSuccess(String content, String logId) {
                SdkUtils.showToast("登录成功");
                HSUserInfo userInfo = new Gson().fromJson(content, HSUserInfo.class);
                // Success order: flag anonymous, save as "any", report with regType "0", fetch the
                // server list, dismiss the chooser, then schedule the bind-phone check.
                PrefsStore.getInstance().putBoolean("isAnonymity", true, true);
                userInfo.save("any");
                handleLoginResult(userInfo, "any", "0");
                // Asterisks are stripped from the display name only for this log line.
                SdkLogger.logInfo("---BindPhone" + HSUserInfo.getCurrentUser().getShowName().replaceAll("\\*", ""));
                HSSDK.getServerList();
                if (dialog != null) {
                    dialog.dismiss();
                }
                PrefsStore.getInstance().putString("isAnonymityTime", userInfo.getTime(), true);
                // The server's time string is parsed as seconds of delay, so "300" runs the check
                // 300 seconds later; a non-numeric value makes Integer.parseInt throw
                // NumberFormatException after the login has already been saved.
                scheduleBindPhoneCheck(HSSDK.getA(), HSSDK.getA().getFragmentManager(), Integer.parseInt(userInfo.getTime()), 0);
            }

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                // Saves the login info and forwards it to the host callback if one is registered.
                info.save();
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }
        });
    }

    /**
     * Chooses between one-click and direct phone login using the isLogined flag that a successful
     * one-click login writes.
     */
    public final void showPhoneLogin() {
        SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
        if (re == null) {
            // Created once and reused; its arguments are replaced on each call with the
            // "loginText" label.
            re = new PhoneRegisterFragmentNew();
        }
        Bundle bundle = new Bundle();
        bundle.putString("loginText", "手机登录");
        re.setArguments(bundle);
        // Before any one-click login has succeeded, the one-click page is tried first with toasts
        // off and falls back to the phone fragment itself; afterwards the phone fragment opens
        // directly unless already added, visible or being removed.
        if (!sharedPreferences.getBoolean("isLogined", false)) {
            startOneClickLogin(false);
        } else if (!re.isAdded() && !re.isVisible() && !re.isRemoving()) {
            re.show(HSSDK.getA().getFragmentManager(), "phoneLogin");
        }
        // The chooser closes in both branches.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void startWechatLogin() {
        // Rebuilt on every tap; registering the app id comes before the install check and the
        // request.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), AppHolder.wxAppId, false);
        wxApi.registerApp(AppHolder.wxAppId);

        // Without the WeChat client no request is sent and the chooser stays open.
        if (!wxApi.isWXAppInstalled()) {
            SdkUtils.showToast("您的设备未安装微信客户端");
        } else {
            // scope asks for user profile access; state is a fixed marker that WeChat echoes back
            // with its response.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_game";
            wxApi.sendReq(req);
        }
    }

    public final void bindLoginButtons(View contentView) {
        // Expects "loginBut" to hold a LoginIcon JSON object; Gson returns null for an empty or
        // missing value, and getBtns() below would then throw.
        String loginButtonsJson = PrefsStore.getInstance().getString("loginBut");
        LoginIcon loginIcon = new Gson().fromJson(loginButtonsJson, new TypeToken<LoginIcon>() {
        }.getType());


        // All four listeners are attached before visibility is applied, so hidden buttons still
        // carry their listeners.
        int wx = ResourceIds.getViewId(getActivity().getApplicationContext(), "wx");
        contentView.findViewById(wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWechatLogin();
            }
        });

        int qq = ResourceIds.getViewId(getActivity().getApplicationContext(), "qq");
        contentView.findViewById(qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An existing QQ session is logged out first so every tap runs a full
                // authorization and qqListener receives a fresh token.
                if (tencent.isSessionValid()) {
                    tencent.logout(getActivity());
                }
                tencent.login(getActivity(), "all", qqListener);
            }
        });

        int phone = ResourceIds.getViewId(getActivity().getApplicationContext(), "phone");
        contentView.findViewById(phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhoneLogin();
            }
        });

        int any = ResourceIds.getViewId(getActivity().getApplicationContext(), "any_login");
        contentView.findViewById(any).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginAnonymously();
            }
        });


        // A flag of 0 hides the button with GONE, freeing its space; any other value leaves it
        // visible.
        if (loginIcon.getBtns().getWx() == 0) {
            contentView.findViewById(wx).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getQq() == 0) {
            contentView.findViewById(qq).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getMobile() == 0) {
            contentView.findViewById(phone).setVisibility(View.GONE);
        }
        if (loginIcon.getBtns().getAny() == 0) {
            contentView.findViewById(any).setVisibility(View.GONE);
        }
    }

    /**
     * Three-step QQ chain: the SDK result supplies access token and openid, the user_info call
     * adds profile fields, and the /me call adds the unionid before thirdPartyLogin posts
     * everything with regType "4".
     */
    public final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // o is the SDK's JSON result; its string form is parsed into QQEntry.
            QQEntry qqEntry = new Gson().fromJson(o.toString(), QQEntry.class);

            HttpRequest request = HttpRequest.create("https://graph.qq.com/user/get_user_info?access_token=" + qqEntry.getAccess_token() + "&oauth_consumer_key=" + AppHolder.qqAppId + "&openid=" + qqEntry.getOpenid());
            request.get2(new ResponseHandler() {
                @Override
                public void onSuccess(String content, String logId) {
                    QQUserInfo qqUserInfo = new Gson().fromJson(content, QQUserInfo.class);
                    // openid comes from the auth result, not from the profile response.
                    qqUserInfo.setOpenid(qqEntry.getOpenid());

                    HttpRequest request = HttpRequest.create("https://graph.qq.com/oauth2.0/me?access_token=" + qqEntry.getAccess_token() + "&unionid=1");
                    request.get2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String content, String logId) {
                            // The /me endpoint answers in a JSONP wrapper such as callback( {...}
                            // ); which is stripped to plain JSON before parsing.
                            content = content.replace("callback(", "").replace(");", "");
                            UnionId unionId = new Gson().fromJson(content, UnionId.class);
                            qqUserInfo.setUnionid(unionId.getUnionid());
                            thirdPartyLogin(new Gson().toJson(qqUserInfo), "4");
                        }
                    });

                }
            });

        }

        // Errors and cancellation are ignored; the chooser stays open and nothing is reported.
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Null until showPhoneLogin has created the fragment.
     */
    public static PhoneRegisterFragmentNew getPhoneRegisterFragment() {
        return re;
    }

    public static void startOneClickLogin(boolean bool) {
        // 初始化并预取号
        JVerificationInterface.init(context, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                SdkLogger.logDebug("onResultssssssssss11", "code = " + i + " msg = " + s);
            }
        });

        // preLogin gets a 5000 ms timeout; like init, its result is only logged, and loginAuth
        // below is called right away without waiting for either callback.
        JVerificationInterface.preLogin(context, 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                SdkLogger.logTag("onResultssssssssss22", code, message);
            }
        });

        // Read once here and captured by the response handler, which sets isLogined after a
        // one-click login.
        SharedPreferences sharedPreferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);

        // 设置授权页面的布局配置
        JVerifyUIConfig portraitConfig = buildVerifyUiConfig();
        // Two separate builds give portrait and landscape their own view instances.
        JVerifyUIConfig landscapeConfig = buildVerifyUiConfig();
        JVerificationInterface.setCustomUIWithConfig(portraitConfig, landscapeConfig);

        // 拉起一键登录授权页
        JVerificationInterface.loginAuth(HSSDK.getActivity(), true, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // Only code 6000 sends content to the server as loginToken; code 6002 does
                // nothing; every other code falls back to the phone fragment.
                if (code == 6000) {
                    HttpRequest request = HttpRequest.create("https://api.gamesdk.example/mobile/appGame/oneClickLogin");
                    request.addParam("loginToken", content);
                    // exID is the current time passed through DeviceInfo.encryptExId.
                    request.addParam("exID", DeviceInfo.encryptExId(String.valueOf(System.currentTimeMillis())));
                    request.addParam("mid", HSSDK.getMid());
                    request.addParam("appId", HSSDK.getAppid());
                    request.addParam("unionid", DeviceInfo.getUnionId());
                    request.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String content, String logId) {
                            // Same success sequence as anonymous login but saved as "oneLogin"
                            // with regType "1", plus isLogined set so later phone-login taps skip
                            // one-click.
                            HSUserInfo userInfo = new Gson().fromJson(content, HSUserInfo.class);
                            userInfo.save("oneLogin");
                            handleLoginResult(userInfo, "oneLogin", "1");
                            HSSDK.getServerList();
                            sharedPreferences.edit().putBoolean("isLogined", true).apply();
                            // A non-empty password in the response is shown through SaveFra
                            // together with the display name.
                            if (userInfo.getPassword() != null && !userInfo.getPassword().isEmpty()) {
                                SaveFra.showDialog(HSSDK.getA().getFragmentManager(), userInfo.getShowName(), userInfo.getPassword());
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Clears the anonymous flag that anonymous login sets.
                            PrefsStore.getInstance().putBoolean("isAnonymity", false, true);

                        }

                        @Override
                        public void handleResultCode(String result, String data, String message) {
                            // Result codes routed through the base handler also close the chooser.
                            super.handleResultCode(result, data, message);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onSdkLoginInfo(HSLoginInfo info) {
                            super.onSdkLoginInfo(info);
                            info.save();

                            if (HSSDK.hsLoginCallBack != null) {
                                HSSDK.hsLoginCallBack.onSuccess(info);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else if (code != 6002) {
                    // bool only controls this toast; showPhoneLogin passes false.
                    if (bool) {
                        SdkUtils.showToast("您暂不支持一键登录");
                    }
                    // Requires the phone fragment to exist; it then opens unless already added,
                    // visible or being removed.
                    if (!getPhoneRegisterFragment().isAdded() && !getPhoneRegisterFragment().isVisible() && !getPhoneRegisterFragment().isRemoving()) {
                        getPhoneRegisterFragment().show(HSSDK.getA().getFragmentManager(), "phoneLogin");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int code, String cause) {
            }

        });
    }

    /**
     * info is the JSON of the third-party user; type "3" is saved as weixin and reported as
     * weChat, any other value as qq and QQ.
     */
    public void thirdPartyLogin(String info, String type) {
        SdkLogger.logDebug("thirdPartPlatformLogin:" + info);

        HttpRequest request = HttpRequest.create("https://api.gamesdk.example/mobile/appGame/thirdLogin");
        request.addParam("account", info);
        request.addParam("mid", HSSDK.getMid());
        request.addParam("member", HSSDK.getMid());
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("device", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        request.addParam("regType", type);
        request.post2(new ResponseHandler() {
            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                // Here the chooser is dismissed before the info is saved and forwarded.
                if (dialog != null) {
                    dialog.dismiss();
                }
                super.onSdkLoginInfo(info);
                info.save();
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }

            @Override
            public void onSuccess(String content, String logId) {
                if (dialog != null) {
                    // dismissAllowingStateLoss does not throw when the activity has already saved
                    // its state, unlike plain dismiss.
                    dialog.dismissAllowingStateLoss();
                }
                HSUserInfo userInfo = new Gson().fromJson(content, HSUserInfo.class);
                userInfo.save("3".equals(type) ? "weixin" : "qq");

                handleLoginResult(userInfo, "3".equals(type) ? "weChat" : "QQ", type);
                HSSDK.getServerList();
                // Clears the anonymous flag.
                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
            }
        });
    }

    // 统一处理登录后的逻辑
    public static void handleLoginResult(HSUserInfo userInfo, String eventName, String regType) {
        // eventName feeds the GDT and Gism event names; regType feeds the GameReportHelper switch.
        reportRegistrationChannels(userInfo, eventName, regType);
    }

    // 今日头条上报
    public static void reportJrttRegistration(String regType) {
        // Reporting runs only when AppHolder.jjttRegAppId holds the exact string "true".
        if ("true".equals(AppHolder.jjttRegAppId)) {
            Log.e("TeaLog", "今日 open jrtt reg");
            // A regType with no matching case sends no event here but still reaches
            // reportToutiaoRegistration.
            switch (regType) {
                case "0": // 匿名登录
                    SdkLogger.logInfo("toutiao sdk reg start... anyReg");
                    GameReportHelper.onEventRegister("anyReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... anyReg");
                    break;
                case "1": // 一键登录
                    SdkLogger.logInfo("toutiao sdk reg start... oneLoginReg");
                    GameReportHelper.onEventRegister("oneLoginReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... oneLoginReg");
                    break;
                case "2": // 手机号码登录
                    SdkLogger.logInfo("toutiao sdk reg start... phoneReg");
                    GameReportHelper.onEventRegister("phoneReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... phoneReg");
                    break;
                case "3": // 微信登录
                    SdkLogger.logInfo("toutiao sdk reg start... wechat");
                    GameReportHelper.onEventRegister("wechat", true);
                    SdkLogger.logInfo("toutiao sdk reg end... wechat");
                    break;
                case "4": // QQ登录
                    SdkLogger.logInfo("toutiao sdk reg start... QQReg");
                    GameReportHelper.onEventRegister("QQReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... QQReg");
                    break;
            }
            reportToutiaoRegistration(regType);
        } else {
            Log.e("TeaLog", "今日 close jrtt reg");
        }
    }

    // 激活头条
    public static void reportToutiaoRegistration(String regType) {
        HttpRequest request = HttpRequest.create("https://api.gamesdk.example/mobile/toutiao/activate");
        // Reads the uid of HSUserInfo.getCurrentUser() at call time; HSSDK.getAppid is sent as
        // gid.
        request.addParam("uid", HSUserInfo.getCurrentUser().getUid());
        request.addParam("mid", HSSDK.getMid());
        request.addParam("gid", HSSDK.getAppid());
        // type is always "reg"; reg_type passes the caller's code through unchanged.
        request.addParam("type", "reg");
        request.addParam("reg_type", regType);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String content, String logId) {
                // Only success is logged.
                SdkLogger.logDebug("TeaLog:reg_type success");
            }
        });
    }

    // GDT、Gism、头条和快手渠道上报
    public static void reportRegistrationChannels(HSUserInfo userInfo, String eventName, String regType) {
        // GDT covers both cases: a reg of "1" reports a registration named eventName plus "Reg",
        // for example "QQReg", anything else a login named eventName; the other three channels
        // report only when reg is "1".
        if (PrefsStore.getInstance().getBoolean("isGDT")) {
            if (userInfo.getReg().equals("1")) {
                ActionUtils.onRegister(eventName + "Reg", true);
            } else {
                ActionUtils.onLogin(eventName, true);
            }
        }

        if (PrefsStore.getInstance().getBoolean("isGism", false)) {
            if (userInfo.getReg().equals("1")) {
                // isACT records whether GismTracker.init has run; the first time, init runs, the
                // flag is stored and tracking waits 1000 ms on a Handler bound to the calling
                // thread's Looper, while later registrations track immediately.
                if (PrefsStore.getInstance().getBoolean("isACT", false)) {
                    GismTracker.track(GismEventBuilder.builder().setSuccess(true).setEventName(eventName).build());
                } else {
                    GismTracker.init();
                    PrefsStore.getInstance().putBoolean("isACT", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GismTracker.track(GismEventBuilder.builder().setSuccess(true).setEventName(eventName).build());
                        }
                    }, 1000);
                }
            }
        }

        if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
            if (userInfo.getReg().equals("1")) {
                // Further gated by the jjttRegAppId check inside reportJrttRegistration.
                reportJrttRegistration(regType);
            }
        }

        if (PrefsStore.getInstance().getBoolean("isKS", false)) {
            if (userInfo.getReg().equals("1")) {
                SdkLogger.logInfo("kuaishou sdk LoginDiaLogFra reg start... ");
                KuaishouTracker.reportRegister();
                SdkLogger.logInfo("kuaishou sdk LoginDiaLogFra reg end... ");
            }
        }
    }

    /**
     * Example: delaySeconds 300 posts the check 300000 ms later; the product is int arithmetic, so
     * values above 2147483 overflow.
     */
    public static void scheduleBindPhoneCheck(Context context, FragmentManager fragmentManager, int delaySeconds, int finalTotal) {
        SdkLogger.logDebug("弹出绑定窗口的时间：" + delaySeconds);
        AdLogger.logDebug("弹出绑定窗口的时间：" + delaySeconds);
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The request adds no parameters here; the response alone decides whether to
                // prompt.
                HttpRequest request = HttpRequest.create("https://api.gamesdk.example/?ct=azmember&ac=getMemberInfo");
                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String content, String logId) {
                        UserData userData = new Gson().fromJson(content, UserData.class);
                        // Any bindPhone value other than 1 shows a non-cancelable BindPhoneDia
                        // whose next mode comes from getCloseBindMobileBtb.
                        if (userData.getBindPhone() != 1) {
                            BindPhoneDia dia = new BindPhoneDia();
                            dia.setCancelable(false);
                            dia.setNextMode(userData.getCloseBindMobileBtb());
                            dia.showDialog(fragmentManager, "1");
                        }

                        // checkBindPhone and bindIdCard are written on every response, true only
                        // when bindPhone or fcm respectively equals 1.
                        if (userData.getBindPhone() == 1) {
                            PrefsStore.getInstance().putBoolean("checkBindPhone", true, true);
                        } else {
                            PrefsStore.getInstance().putBoolean("checkBindPhone", false, true);
                        }


                        if (userData.getFcm() == 1) {
                            PrefsStore.getInstance().putBoolean("bindIdCard", true, true);
                        } else {
                            PrefsStore.getInstance().putBoolean("bindIdCard", false, true);
                        }

                    }

                });
            }
        }, delaySeconds * 1000);
    }
}
