/*
 * Builds the login page view and runs each login route it offers: phone and password, one-click
 * number verification, QQ and WeChat. The constructor inflates the layout and calls loadLoginList.
 * That request's handler calls applyLoginList, which binds the views, restores checkbox and
 * saved-credential state, and schedules an automatic one-click attempt. onClick dispatches every
 * tap. It gates the login buttons on the agreement checkbox and throttles some of them through the
 * shared lastClickTime. Successful logins end in server requests whose handlers save the user,
 * notify HSSDK.hsLoginCallBack, report registrations to the enabled ad trackers and close the
 * login dialog.
 */
package com.telrotia.hssdk.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.AppInfo;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import com.bytedance.applog.GameReportHelper;
import lib.gism.event.GismEventBuilder;
import lib.gism.event.GismTracker;
import lib.kuaishou.turbo.track.KuaishouTracker;
import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.AdLogger;
import app.zenvario.ResourceHelper;
import app.zenvario.ResourceIds;
import app.password.cache.CachPasswordStore;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.LoginListData;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.AgreementDialog;
import com.telrotia.hssdk.view.HSWebActivity;
import com.telrotia.hssdk.view.LoginDialogFra;
import com.qq.gdt.action.ActionUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Layout、逻辑
 */
public class LoginAccountBag extends RelativeLayout implements View.OnClickListener {

    /**
     * Inflated page layout, added to this view at the end of the constructor; applyLoginList looks
     * up every view field inside it.
     */
    public View rootView;

    /**
     * context must be an Activity, because it is cast and kept in activity for drawable lookups
     * and the agreement dialog's fragment manager. The Tencent instance is created once here and
     * reused by loginByQq and onActivityResult.
     */
    public LoginAccountBag(Context context, int width) {
        super(context);
        this.activity = (Activity) context;
        int viewId = ResourceIds.getLayoutId(getContext().getApplicationContext(), "page_login_info");
        rootView = View.inflate(getContext(), viewId, null);
        tencent = Tencent.createInstance(AppHolder.qqAppId, HSSDK.getActivity());
        // Starts the login-list request. The view fields stay null until its handler reaches
        // applyLoginList, and click listeners are attached only there, so onClick never runs
        // before the fields are bound.
        init();

        //配置一键登录信息
        JPushInterface.setDebugMode(true);
        // The push SDK is initialised before the verification SDK; the init callback only logs its
        // result code.
        JPushInterface.init(HSSDK.getActivity());
        JVerificationInterface.init(HSSDK.getActivity(), new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                Log.d("sssssssssssss", "code = " + code + " msg = " + content);
            }
        });
        // Fetches the number ahead of the auth page with a 5000 ms timeout; the outcome is only
        // logged, and loginByOneKey still opens the page on its own.
        JVerificationInterface.preLogin(HSSDK.getActivity(), 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String content) {
                SdkLogger.logTag("ssssssssss", code, content);
            }
        });
        this.addView(rootView);
    }

    /**
     * Remember-password box; loginWithAccount reads its checked state to decide whether the
     * credentials join the saved list shown by showRecordPopup.
     */
    public CheckBox pwdCheckBox;
    public Activity activity;

    public EditText phoneEdit;

    public EditText pwdEdit;

    /**
     * Created on the first showRecordPopup that finds saved credentials, then reused; its width
     * stays the one passed on that first call.
     */
    public PopupWindow popupWindow;

    /**
     * threadLoginLayout holds the QQ and WeChat icons, moreLoginLayout the more-login row, and
     * moreDownLayout the control that collapses back; showThreadLogin and showMoreLogin swap them.
     */
    public LinearLayout threadLoginLayout;
    public LinearLayout moreLoginLayout;
    public RelativeLayout moreDownLayout;

    /**
     * Saved credentials, reloaded on each popup opening; RecordUserAdapter reads this list
     * directly, and its delete button removes entries from both this list and the store.
     */
    public List<CachPassword> cachPasswords;

    public TextView moreLoginText;
    /**
     * Created lazily on the first agreement tap and reused afterwards.
     */
    public AgreementDialog agreementDialog;

    public ImageView moreLoginIcon;

    /**
     * Created lazily by showRecordPopup and kept for the page's lifetime.
     */
    public RecordUserAdapter recordAdapter;

    public ImageButton showPwdButton;

    public TextView cachePwdText;
    public TextView forgetPwdText;
    public TextView oneKeyLoginText;
    public TextView submitLoginText;
    public ImageView qqIcon;
    public ImageView wxIcon;

    public TextView agreementText;
    public TextView serviceText;
    public CheckBox agreeCheckBox;

    public ImageView selectUserIcon;

    /**
     * Replaced with a new API object on each loginByWechat call.
     */
    public IWXAPI wxApi;
    public Tencent tencent;

    public TextView agreeText;
    public LinearLayout checkTrueLayout;
    public LinearLayout pwdCheckLayout;

    /**
     * Builds the one-click auth page as a dialog sized from the current screen. In landscape the
     * dialog width is the screen height in dp minus 40, with an x offset of -10. In portrait it is
     * the screen width in dp minus 60. For example, a portrait screen whose width converts to 360
     * dp gives a dialog 300 wide and 300 tall. An app-name title is added at the top, and an
     * other-login-methods text is added near the bottom whose click closes the auth page.
     */
    public static JVerifyUIConfig getDialogPortraitConfig() {
        // 定义一键登录界面
        Display defaultDisplay = HSSDK.getA().getWindowManager().getDefaultDisplay();
        String applicationName = AppInfo.getAppName();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;
        JVerifyUIConfig.Builder builder;
        // Compares raw pixel sizes, so the branch follows the orientation at the moment the config
        // is built.
        if (width > height) {
            int dialogWidth = HSUtil.px2dp(height);

            builder = new JVerifyUIConfig.Builder().setDialogTheme(dialogWidth - 40, 300, -10, 0, false);

        } else {
            int dialogWidth = (int) (HSUtil.px2dp(width));
            builder = new JVerifyUIConfig.Builder().setDialogTheme(dialogWidth - 60, 300, 0, 0, false);

        }
        // Vertical offsets stack the elements: logo at 25, number at 104, slogan at 135 and login
        // button at 161. The privacy checkbox is hidden with its state preset to checked, and the
        // privacy text names the app as the one given the phone number.
        builder.setLogoHidden(false)
                .setLogoWidth(50)
                .setLogoHeight(50)
                .setLogoOffsetX(60)
                .setLogoOffsetY(25)
                .setNumFieldOffsetY(104)
                .setNumberColor(0xff000000)
                .setSloganOffsetY(135)
                .setSloganTextColor(0xff8e8e8e)
                .setSloganTextSize(10)
                .setLogBtnOffsetY(161)
                .setPrivacyOffsetY(15)
                .setCheckedImgPath("cb_chosen")
                .setUncheckedImgPath("cb_unchosen")
                .setNumberColor(0xff1b1e2f)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setPrivacyState(true)
                .setLogBtnText("一键登录")
                .setLogBtnHeight(40)
                .setLogBtnWidth(220)
                .setAppPrivacyColor(0xff8e8e8e, 0xff4c93ff)
                .setPrivacyText("登录即同意《", "", "", "》\n并授权" + AppInfo.getAppName() + "获取本机号码")
                .setPrivacyCheckboxHidden(true)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyTextSize(10);

        // Title block: a container 200 dp wide, pinned to the top centre and shifted up by a -50
        // px top margin, holding the app name with 80 dp left and 50 dp top margins.
        LinearLayout backLayout = new LinearLayout(HSSDK.getA());

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                HSUtil.dp2px(200),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, -50, 0, 0);
        // -1 is RelativeLayout.TRUE, which switches the rule on.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        rlp.setLayoutDirection(0);
        backLayout.setLayoutParams(rlp);

        TextView tvTitle = new TextView(HSSDK.getA());
        tvTitle.setText(applicationName);
        tvTitle.setTextSize(19);
        tvTitle.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        HSUtil.dp2px(60));
        params.setMargins(HSUtil.dp2px(80), HSUtil.dp2px(50), 0, 0);
        backLayout.addView(tvTitle, params);
        builder.addCustomView(backLayout, false, null);

        TextView switch_user = new TextView(HSSDK.getA());
        switch_user.setText("其他登录方式");
        switch_user.setTextColor(Color.BLACK);
        switch_user.setTextSize(10);

        RelativeLayout.LayoutParams textlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        textlp.setMargins(0, 0, 0, HSUtil.dp2px(72));
        switch_user.setLayoutParams(textlp);

        // The click callback closes the auth page itself; the dismiss result code is only logged.
        builder.addCustomView(switch_user, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int i, String s) {
                        SdkLogger.logDebug("[dismissLoginAuthActivity] code = " + i + " desc = " + s);
                    }
                });
            }
        });

        return builder.build();
    }


    /**
     * Binds all views from rootView, sends every click to onClick and restores both checkbox
     * states from CachPasswordStore. data is read by position: only entry 3 is used for display
     * here, and when its status is 1 the more-login text and icon appear. A list of three or fewer
     * entries, including the empty list sent on errors, leaves them hidden. The method ends by
     * showing progress and, 1000 ms later, calling loginByOneKey(false).
     */
    public final void applyLoginList(View rootView, List<LoginListData> data) {
        phoneEdit = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_edit_phone_login"));
        pwdEdit = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_edit_login_pwd"));
        showPwdButton = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_imgbtn_showpwd"));
        cachePwdText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_cach_pwd"));
        forgetPwdText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_forget_pwd"));
        oneKeyLoginText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_one_login_acc"));
        submitLoginText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_submit_login"));
        threadLoginLayout = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_ll_thread_login"));
        qqIcon = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_iv_qq"));
        wxIcon = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_iv_wx"));
        agreementText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_xieyi_login"));
        moreLoginIcon = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_iv_more_login"));
        serviceText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_findkf"));
        agreeCheckBox = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_check_box"));
        pwdCheckBox = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_check_box_pwd"));
        moreLoginText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_more_login"));
        selectUserIcon = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_iv_loginUserSelect"));
        moreLoginLayout = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_ll_more_login"));


        // The label and the row around each checkbox are bound too, so taps on them also reach
        // onClick and toggle the box by hand.
        agreeText = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "tv_argee_xieyi"));
        checkTrueLayout = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "ll_check_ture"));
        pwdCheckLayout = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "pwd_check_trye"));
        moreDownLayout = rootView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_rl_more_down"));


        showPwdButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        oneKeyLoginText.setOnClickListener(this);
        submitLoginText.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        moreLoginIcon.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        pwdCheckBox.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        cachePwdText.setOnClickListener(this);
        moreLoginText.setOnClickListener(this);
        moreLoginLayout.setOnClickListener(this);

        agreeText.setOnClickListener(this);
        selectUserIcon.setOnClickListener(this);
        moreDownLayout.setOnClickListener(this);
        checkTrueLayout.setOnClickListener(this);
        pwdCheckLayout.setOnClickListener(this);


        // The checked state is shown by swapping background and size: checked uses the tick
        // drawable at 14 dp, unchecked a grey circle at 10 dp. refreshAgreementState and onClick
        // repeat the same pairing.
        if (CachPasswordStore.getInstance(getContext()).isAgreementAccepted()) {
            agreeCheckBox.setChecked(true);
            agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
            ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
            checkParams.height = HSUtil.dp2px(14);
            checkParams.width = HSUtil.dp2px(14);
            agreeCheckBox.setLayoutParams(checkParams);
        } else {
            agreeCheckBox.setChecked(false);
            agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
            checkParams.height = HSUtil.dp2px(10);
            checkParams.width = HSUtil.dp2px(10);
            agreeCheckBox.setLayoutParams(checkParams);
        }

        // Prefill happens only when remembering is enabled and a last login exists. If remembering
        // is enabled with no last login, the fields stay empty and the box is left as the layout
        // set it.
        if (CachPasswordStore.getInstance(getContext()).isPasswordCacheEnabled()) {
            CachPassword lastPassword = CachPasswordStore.getInstance(HSSDK.getActivity()).getLastPassword();
            if (lastPassword != null) {
                phoneEdit.setText(lastPassword.getPhone());
                pwdEdit.setText(lastPassword.getPassword());
                pwdCheckBox.setChecked(true);
                pwdCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                ViewGroup.LayoutParams checkParams = pwdCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(14);
                checkParams.width = HSUtil.dp2px(14);
                pwdCheckBox.setLayoutParams(checkParams);
            }
        } else {
            pwdCheckBox.setChecked(false);
            pwdCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams checkParams = pwdCheckBox.getLayoutParams();
            checkParams.height = HSUtil.dp2px(10);
            checkParams.width = HSUtil.dp2px(10);
            pwdCheckBox.setLayoutParams(checkParams);
        }


        boolean qqStatus = data.size() > 0 && data.get(0).getStatus() == 1;
        boolean wxStatus = data.size() > 1 && data.get(1).getStatus() == 1;
        boolean oneLoginStatus = data.size() > 2 && data.get(2).getStatus() == 1;
        // All third-party and more-login entries start hidden; only a status of 1 in entry 3
        // reveals the more-login text and icon.
        threadLoginLayout.setVisibility(GONE);
        moreLoginText.setVisibility(GONE);
        moreLoginIcon.setVisibility(GONE);
        if (data.size() > 3) {
            AdLogger.logDebug("当前第三方登录已隐藏，是否开启：" + data.get(3).getStatus());
        }
        if (data.size() > 3 && data.get(3).getStatus() == 1) {
            moreLoginText.setVisibility(VISIBLE);
            moreLoginIcon.setVisibility(VISIBLE);
        }

        // The progress stays on screen until loginByOneKey accepts a call and hides it.
        LoginDiagFragmentWin.getInstance().showProgress();
        // new Handler() binds to the calling thread's looper, so this has to run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginByOneKey(false);
            }
        }, 1000);
    }


    /**
     * Toggle shared by the more-login text, icon and collapse row. true means the more-login row
     * is showing, so the next tap shows the third-party icons and sets it to false.
     */
    public boolean moreExpanded = true;


    public final void init() {
        loadLoginList();
    }

    /**
     * Shows the QQ and WeChat row and the collapse control and hides the more-login row;
     * showMoreLogin is the exact inverse.
     */
    public final void showThreadLogin() {
        threadLoginLayout.setVisibility(VISIBLE);
        moreLoginLayout.setVisibility(GONE);
        moreDownLayout.setVisibility(VISIBLE);
    }

    public final void showMoreLogin() {
        threadLoginLayout.setVisibility(GONE);
        moreLoginLayout.setVisibility(VISIBLE);
        moreDownLayout.setVisibility(GONE);
    }

    /**
     * Copies the stored agreement flag into the checkbox. The null checks cover a call made before
     * applyLoginList has bound the view.
     */
    public void refreshAgreementState() {
        if (CachPasswordStore.getInstance(getContext()).isAgreementAccepted()) {
            if (agreeCheckBox != null) {
                agreeCheckBox.setChecked(true);
                agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(14);
                checkParams.width = HSUtil.dp2px(14);
                agreeCheckBox.setLayoutParams(checkParams);
            }
        } else {
            if (agreeCheckBox != null) {
                agreeCheckBox.setChecked(false);
                agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(10);
                checkParams.width = HSUtil.dp2px(10);
                agreeCheckBox.setLayoutParams(checkParams);
            }
        }
    }

    /**
     * Shared throttle timestamp for account submit, customer service and loginByOneKey: a call
     * within 800 ms of the last accepted one on any of them is dropped. For example, a submit
     * accepted at 1000 ms blocks a service tap at 1500 ms. Rejected taps do not update the
     * timestamp, so a tap at 1900 ms passes.
     */
    public long lastClickTime = 0;
    /**
     * Handles the QQ authorisation result with two chained requests. onComplete parses the access
     * token and openid, fetches the user profile, then fetches the unionid. Only after both does
     * it fill info and call thirdPartyLogin with regType 4. Errors are only logged and a cancel
     * does nothing, so the page stays as it is.
     */
    public final IUiListener qqListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            QQEntry entry = new Gson().fromJson(o.toString(), QQEntry.class);
            //接口地址
            String url = "https://graph.qq.com/user/get_user_info?access_token=" +
                    entry.getAccess_token() + "&oauth_consumer_key=" + AppHolder.qqAppId +
                    "&openid=" + entry.getOpenid();
            SdkLogger.logDebug("qq callback + " + entry.getOpenid());
            HttpRequest.create(url).get2(new ResponseHandler() {
                @Override
                public void onSuccess(String data, String msg) {
                    QQUserInfo info = new Gson().fromJson(data, QQUserInfo.class);
                    // The openid comes from the token response, not from the profile, so it is
                    // copied onto info before sending.
                    info.setOpenid(entry.getOpenid());
                    SdkLogger.logDebug("qq callback onSuccess + " + entry.getOpenid());
                    String url = "https://graph.qq.com/oauth2.0/me?access_token=" + entry.getAccess_token()
                            + "&unionid=1";
                    HttpRequest.create(url).get2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // The unionid endpoint wraps its JSON in a callback call. Removing the
                            // wrapper turns callback( {"unionid":"u"} ); into plain JSON that Gson
                            // can parse.
                            final String temp = data.replace("callback(", "").replace(");", "");
                            UnionId unionId = new Gson().fromJson(temp, UnionId.class);
                            info.setUnionid(unionId.getUnionid());
                            // 4 is the QQ regType; thirdPartyLogin treats every value except 3 as
                            // QQ.
                            thirdPartyLogin(new Gson().toJson(info), "4");
                        }
                    });
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            SdkLogger.logDebug("ooo" + uiError);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Compares the view id with each control in turn using independent ifs. The agreement-gated
     * login buttons return early when the box is unchecked, which ends the method.
     */
    @Override
    public void onClick(View v) {
        // A CheckBox flips its own state before the click listener runs, so isChecked is already
        // the new state, and that state is stored as the agreement flag.
        if (v.getId() == agreeCheckBox.getId()) {
            if (agreeCheckBox.isChecked()) {
                agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(true);
                ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(14);
                checkParams.width = HSUtil.dp2px(14);
                agreeCheckBox.setLayoutParams(checkParams);
            } else {
                agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(false);
                ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(10);
                checkParams.width = HSUtil.dp2px(10);
                agreeCheckBox.setLayoutParams(checkParams);
            }
        }

        // Same handling as the agreement box, but for the remember-password flag, which
        // applyLoginList reads on the next page load.
        if (v.getId() == pwdCheckBox.getId()) {
            if (pwdCheckBox.isChecked()) {
                pwdCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                CachPasswordStore.getInstance(getContext()).setPasswordCacheEnabled(true);
                ViewGroup.LayoutParams checkParams = pwdCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(14);
                checkParams.width = HSUtil.dp2px(14);
                pwdCheckBox.setLayoutParams(checkParams);
            } else {
                pwdCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                CachPasswordStore.getInstance(getContext()).setPasswordCacheEnabled(false);
                ViewGroup.LayoutParams checkParams = pwdCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(10);
                checkParams.width = HSUtil.dp2px(10);
                pwdCheckBox.setLayoutParams(checkParams);
            }
        }

        // Taps on the label or its row do not toggle the box automatically, so the state is
        // flipped by hand here and then stored.
        if (v.getId() == cachePwdText.getId() || pwdCheckLayout.getId() == v.getId()) {
            if (!pwdCheckBox.isChecked()) {
                pwdCheckBox.setChecked(true);
                pwdCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                CachPasswordStore.getInstance(getContext()).setPasswordCacheEnabled(true);
                ViewGroup.LayoutParams checkParams = pwdCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(14);
                checkParams.width = HSUtil.dp2px(14);
                pwdCheckBox.setLayoutParams(checkParams);
            } else {
                pwdCheckBox.setChecked(false);
                pwdCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                CachPasswordStore.getInstance(getContext()).setPasswordCacheEnabled(false);
                ViewGroup.LayoutParams checkParams = pwdCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(10);
                checkParams.width = HSUtil.dp2px(10);
                pwdCheckBox.setLayoutParams(checkParams);
            }
        }
        // The saved-account popup is sized to the phone field's current width.
        if (v.getId() == selectUserIcon.getId()) {
            showRecordPopup(phoneEdit, phoneEdit.getWidth());
        }
        // Each tap on the text, the icon or the collapse row flips moreExpanded and swaps the two
        // rows.
        if (v.getId() == moreLoginText.getId()) {
            if (moreExpanded) {
                moreExpanded = false;
                showThreadLogin();
            } else {
                moreExpanded = true;
                showMoreLogin();
            }
        }

        if (v.getId() == moreDownLayout.getId()) {
            if (moreExpanded) {
                moreExpanded = false;
                showThreadLogin();
            } else {
                moreExpanded = true;
                showMoreLogin();
            }
        }


        // Manual toggle for taps on the agreement label or its row, stored the same way as a
        // direct checkbox tap.
        if (v.getId() == agreeText.getId() || checkTrueLayout.getId() == v.getId()) {
            if (!agreeCheckBox.isChecked()) {
                agreeCheckBox.setChecked(true);
                agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(true);
                ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(14);
                checkParams.width = HSUtil.dp2px(14);
                agreeCheckBox.setLayoutParams(checkParams);
            } else {
                agreeCheckBox.setChecked(false);
                agreeCheckBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(false);
                ViewGroup.LayoutParams checkParams = agreeCheckBox.getLayoutParams();
                checkParams.height = HSUtil.dp2px(10);
                checkParams.width = HSUtil.dp2px(10);
                agreeCheckBox.setLayoutParams(checkParams);
            }
        }
        // The selection state drives visibility: selected shows the password as plain text with
        // the show icon, and unselected masks it. The cursor is moved to the end afterwards,
        // because changing the input type resets it.
        if (v.getId() == showPwdButton.getId()) {
            showPwdButton.setSelected(!showPwdButton.isSelected());
            Drawable drawable;
            if (showPwdButton.isSelected()) {
                drawable = getResources().getDrawable(ResourceIds.getDrawableId(activity, "show_pwd"));
                pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                drawable = getResources().getDrawable(ResourceIds.getDrawableId(activity, "hide_pwd"));
                pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            showPwdButton.setImageDrawable(drawable);
            pwdEdit.setSelection(pwdEdit.getText().toString().length());
        }
        if (v.getId() == forgetPwdText.getId()) {
            // Opens the forgot-password dialog through the HSSDK activity's fragment manager.
            ForgetPwdDiagFragmen.getInstance().show(HSSDK.getA().getFragmentManager(), "ForgetPwdDiagFragmen");

        }

        // The manual button passes true, so any result other than 6000 or 6002 shows a toast.
        if (v.getId() == oneKeyLoginText.getId()) {
            if (!agreeCheckBox.isChecked()) {
                SdkUtils.showToast("请勾选同意协议");
                return;
            }
            loginByOneKey(true);
        }
        if (v.getId() == submitLoginText.getId()) {
            if (!agreeCheckBox.isChecked()) {
                SdkUtils.showToast("请勾选同意协议");
                return;
            }
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            // Uses the shared 800 ms lastClickTime throttle; a dropped tap is only logged.
            if (currentTimeMillis - lastClickTime > 800) {
                lastClickTime = currentTimeMillis;
                loginWithAccount(phoneEdit.getText().toString(), pwdEdit.getText().toString());
            } else {
                AdLogger.logDebug("当前账号登录点击过快");
            }
        }
        if (v.getId() == qqIcon.getId()) {
            if (!agreeCheckBox.isChecked()) {
                SdkUtils.showToast("请勾选同意协议");
                return;
            }
            loginByQq();
        }
        if (v.getId() == wxIcon.getId()) {
            if (!agreeCheckBox.isChecked()) {
                SdkUtils.showToast("请勾选同意协议");
                return;
            }
            loginByWechat();
        }

        if (v.getId() == agreementText.getId()) {
            // The dialog is built once. The isVisible check keeps a second tap from showing it
            // again while it is open.
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if (getContext() != null && !agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                agreementDialog.showDialog(this.activity.getFragmentManager(), "", "https://www.gamesdk.example/agreement.html");
            }
        }

        if (v.getId() == serviceText.getId()) {

            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            // Uses the same shared throttle before opening the customer-service web page.
            if (currentTimeMillis - lastClickTime > 800) {
                lastClickTime = currentTimeMillis;
                HSWebActivity.start(HSSDK.getActivity(), "客服", "https://www.gamesdk.example/mobile/?ct=Login&ac=service");
            } else {
                AdLogger.logDebug("当前找客服点击过快");
            }
        }
        if (v.getId() == moreLoginIcon.getId()) {
            if (moreExpanded) {
                moreExpanded = false;
                showThreadLogin();
            } else {
                moreExpanded = true;
                showMoreLogin();
            }
        }
    }

    /**
     * Each outcome handled here ends in applyLoginList, which binds the views. A non-success
     * result code, an empty body or a body without a parsable list field all produce an empty
     * list. The body is expected to be an object whose list field holds a JSON array of
     * LoginListData.
     */
    public final void loadLoginList() {
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/?ct=Login&ac=initLoginList");
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String ms, String data) {
                SdkLogger.logDebug("code = " + code + "data = " + data + ",message = " + ms);
                applyLoginList(rootView, new ArrayList<>());
            }

            @Override
            public void onSuccess(String data, String msg) {
                String list;
                if ("".equals(data)) {
                    applyLoginList(rootView, new ArrayList<>());
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    list = jsonObject.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                    list = null;
                }
                // Gson returns null for a null string, and the null check below turns that into an
                // empty list.
                List<LoginListData> data1 = new Gson().fromJson(list, new TypeToken<List<LoginListData>>() {
                }.getType());
                applyLoginList(rootView, data1 != null ? data1 : new ArrayList<>());
            }
        });

    }

    /**
     * Logs out a still-valid session first, so each tap starts a new authorisation. The answer
     * reaches qqListener through onActivityResult.
     */
    public final void loginByQq() {
        if (tencent.isSessionValid()) {
            tencent.logout(activity);
        }
        tencent.login(activity, "all", qqListener);
    }

    /**
     * Creates and registers the WeChat API object on every call. It then either shows a centred
     * not-installed toast or sends the authorisation request; this method does not receive the
     * answer.
     */
    public final void loginByWechat() {
        wxApi = WXAPIFactory.createWXAPI(HSSDK.getActivity(), AppHolder.wxAppId, false);
        wxApi.registerApp(AppHolder.wxAppId);
        //判断有没有安装微信
        if (!wxApi.isWXAppInstalled()) {

            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("您的设备未安装微信客户端");

        } else {
            //构造微信登录请求
            final SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.scope = "snsapi_userinfo";
            //用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = "wechat_login_game";
            wxApi.sendReq(req);
        }
    }

    /**
     * Posts the phone and password to the account login endpoint after rejecting empty input with
     * a centred toast; the phone is sent as both name and account. Success handling is split
     * across two callbacks. onSdkLoginInfo saves the login info, closes the dialog and notifies
     * the game callback. onSuccess stores the user, reports a first registration and saves the
     * credentials.
     */
    public final void loginWithAccount(String phoneV, final String pwdV) {
        // Each check fails only for an exactly empty string, so input made only of spaces is sent
        // as it is.
        if (phoneV.equals("") && phoneV.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("账号不能为空");
            return;
        }
        if (pwdV.equals("") && pwdV.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("密码不能为空");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/appGame/mobileLogin");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("name", phoneV);
        request.addParam("account", phoneV);
        request.addParam("password", pwdV);
        final String account = phoneV;
        final String password = pwdV;
        request.post2(new ResponseHandler() {
            @Override
            public void onSdkLoginInfo(HSLoginInfo loginInfo) {
                super.onSdkLoginInfo(loginInfo);
                loginInfo.save();
                LoginDiagFragmentWin.getInstance().dismissLogin("accountLogin");
                if (null != HSSDK.hsLoginCallBack) {
                    HSSDK.hsLoginCallBack.onSuccess(loginInfo);
                }
            }

            @Override
            public void onSuccess(String data, String msg) {
                // The inputs are cleared before the credentials are saved, so the saved entry uses
                // the captured account and password rather than the fields.
                clearLoginInputs(LoginAccountBag.this);
                final HSUserInfo info = new Gson().fromJson(data, HSUserInfo.class);
                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                // Login type 2 marks account login, both on the user record and in PrefsStore; the
                // one-click path writes 1.
                info.setLoginType(2);
                info.setPassword(password);
                info.save("1");
                HSSDK.getServerList();
                PrefsStore.getInstance().putInt("loginType", 2, true);
                final CachPassword cachPassword = new CachPassword();
                cachPassword.setPassword(password);
                cachPassword.setPhone(account);
                cachPassword.setUid(info.getUid());
                // A registration is reported once, guarded by the isregistone flag. The first
                // login with reg = 1 clears the flag and reports to each enabled tracker inside
                // this single check: ActionUtils, the GameReportHelper event plus the server
                // activate call, and KuaishouTracker. Later logins only log. Unlike
                // reportRegister, a second enabled tracker is not skipped here.
                if ("1".equals(info.getReg())) {
                    boolean isfirst = PrefsStore.getInstance().getBoolean("isregistone", true);
                    if (isfirst) {
                        AdLogger.logDebug("LoginAccountBag 账号密码登录 reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                        PrefsStore.getInstance().putBoolean("isregistone", false);
                        if (PrefsStore.getInstance().getBoolean("isGDT")) {
                            ActionUtils.onRegister("mobileReg", true);
                        }
                        boolean isJRTT = PrefsStore.getInstance().getBoolean("isJRTT", false);

                        if (isJRTT) {
                            SdkLogger.logInfo("toutiao sdk RegistPage reg start... " + "mobile");
                            GameReportHelper.onEventRegister("mobile", true);
                            SdkLogger.logInfo("toutiao sdk RegistPage reg end... " + "mobile");
                            HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/toutiao/activate");
                            request.addParam("uid", HSUserInfo.getCurrentUser().getUid());
                            request.addParam("mid", HSSDK.getMid());
                            request.addParam("gid", HSSDK.getAppid());
                            request.addParam("type", "reg");
                            request.addParam("reg_type", "mobile");
                            request.post2(new ResponseHandler() {
                                @Override
                                public void onSuccess(String data, String message) {
                                    SdkLogger.logDebug("TeaLog:reg_type success");
                                }
                            });
                        }

                        boolean isks = PrefsStore.getInstance().getBoolean("isKS", false);
                        if (isks) {
                            SdkLogger.logInfo("kuaishou sdk RegistPage reg start... " + "mobileReg");
                            KuaishouTracker.reportRegister();
                            SdkLogger.logInfo("kuaishou sdk RegistPage reg end... " + "mobileReg");
                        }

                    } else {
                        AdLogger.logDebug("LoginAccountBag 账号密码登录 reg = 1 当前已上报注册，不处理");
                    }
                }
                // The saved list grows only when remember-password is checked, but the last
                // credentials are saved every time. applyLoginList uses those last credentials for
                // prefill when remembering is enabled.
                if (pwdCheckBox.isChecked()) {
                    CachPasswordStore.getInstance(HSSDK.getA()).savePassword(cachPassword);
                }
                CachPasswordStore.getInstance(HSSDK.getActivity()).saveLastPassword(cachPassword);
                final String time = info.getTime();
                // A non-empty time is parsed as an int and passed to scheduleBindPhoneCheck with a
                // last argument of 0; third-party login passes 1. The string has to be a plain
                // integer for parseInt.
                if (!time.isEmpty()) {

                    AdLogger.logDebug("当前的时间不为空,进行绑定手机检测" + time);

                    LoginDialogFra.scheduleBindPhoneCheck(HSSDK.getA(), HSSDK.getA().getFragmentManager(), Integer.parseInt(time), 0);

                } else {

                    AdLogger.logDebug("当前登录的时间为空");

                }

            }

            @Override
            public void handleResultCode(String code, String ms, String obj) {
                super.handleResultCode(code, ms, obj);
            }
        });

    }


    /**
     * Throttled by the shared lastClickTime, so the automatic call from applyLoginList is dropped
     * if another throttled action was accepted within the previous 800 ms. When accepted, it hides
     * the progress, applies the auth page config and opens the auth page. The result goes to
     * OneClickVerifyListener, which gets flag as showError and the HSSDK preferences it marks
     * after success.
     */
    public void loginByOneKey(boolean flag) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMillis - lastClickTime > 800) {
            lastClickTime = currentTimeMillis;

            LoginDiagFragmentWin.getInstance().hideProgress();

            final SharedPreferences preferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
            // The dialog config is built twice and passed as both arguments.
            JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(), LoginAccountBag.getDialogPortraitConfig());
            // Auth page events are received but not handled.
            JVerificationInterface.loginAuth(HSSDK.getActivity(), true, new OneClickVerifyListener(this, preferences, flag), new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String message) {

                }
            });

        } else {
            AdLogger.logDebug("当前一键登录点击过快");
        }
    }

    /**
     * Reports a login or a first registration to each tracker enabled in PrefsStore, in the order
     * GDT, Gism, the GameReportHelper path and KuaishouTracker. They share the isregistone flag,
     * and every branch except the first-time Gism branch checks and clears it. So with both GDT
     * and KuaishouTracker on, a reg = 1 user is reported only by ActionUtils, and the Kuaishou
     * branch just logs. A user who is not registering only reaches ActionUtils.onLogin.
     */
    public static void reportRegister(HSUserInfo info, String channel, String regType) {
        AdLogger.logDebug("uploadData reg" + info.getReg());
        boolean isGDT = PrefsStore.getInstance().getBoolean("isGDT");
        if (isGDT) {
            if (info.getReg().equals("1")) {
                boolean isFirst = PrefsStore.getInstance().getBoolean("isregistone", true);
                if (isFirst) {
                    AdLogger.logDebug("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                    PrefsStore.getInstance().putBoolean("isregistone", false);
                    ActionUtils.onRegister(channel + "Reg", true);
                } else {
                    AdLogger.logDebug("uploadData reg = 1 当前GDT 已上报注册，不处理");
                }

            } else {
                ActionUtils.onLogin(channel, true);
            }
        }
        // Gism's first reg = 1 report initialises the tracker, sets isACT and sends the event
        // after 1000 ms, without touching isregistone. Later reports follow the shared flag.
        boolean isgism = PrefsStore.getInstance().getBoolean("isGism", false);
        if (isgism) {
            if (info.getReg().equals("1")) {

                boolean isACT = PrefsStore.getInstance().getBoolean("isACT", false);

                if (isACT) {
                    boolean isRegOne = PrefsStore.getInstance().getBoolean("isregistone", true);
                    if (isRegOne) {
                        AdLogger.logDebug("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                        PrefsStore.getInstance().putBoolean("isregistone", false);
                        GismTracker.track(GismEventBuilder.builder()
                                .setSuccess(true)
                                .setEventName(channel)
                                .build());
                    } else {
                        AdLogger.logDebug("uploadData reg = 1 当前优酷已上报注册，不处理");
                    }
                } else {
                    GismTracker.init();
                    PrefsStore.getInstance().putBoolean("isACT", true);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GismTracker.track(GismEventBuilder.builder()
                                    .setSuccess(true)
                                    .setEventName(channel)
                                    .build());
                        }
                    }, 1000);
                }

            }
        }

        // This branch hands off to reportJrttRegister, which has its own on-off switch in
        // AppHolder.
        boolean isjrtt = PrefsStore.getInstance().getBoolean("isJRTT", false);

        if (isjrtt) {
            if (info.getReg().equals("1")) {

                boolean isregOne = PrefsStore.getInstance().getBoolean("isregistone", true);

                if (isregOne) {
                    AdLogger.logDebug("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                    PrefsStore.getInstance().putBoolean("isregistone", false);
                    reportJrttRegister(regType);
                } else {
                    AdLogger.logDebug("uploadData reg = 1 当前头条已上报注册，不处理");
                }

            }
        }

        boolean isKS = PrefsStore.getInstance().getBoolean("isKS", false);

        if (isKS) {
            if (info.getReg().equals("1")) {
                boolean isFirst = PrefsStore.getInstance().getBoolean("isregistone", true);
                if (isFirst) {
                    AdLogger.logDebug("uploadData reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                    PrefsStore.getInstance().putBoolean("isregistone", false);
                    SdkLogger.logInfo("kuaishou sdk LoginAccounBag reg start...");
                    KuaishouTracker.reportRegister();
                    SdkLogger.logInfo("kuaishou sdk LoginAccounBag reg end...");
                } else {
                    AdLogger.logDebug("uploadData reg = 1 当前快手已上报注册，不处理");
                }


            }
        }


    }

    /**
     * Logins and registrations share one path, and reportRegister tells them apart by
     * info.getReg().
     */
    public static void reportLogin(HSUserInfo info, String channel, String regType) {
        reportRegister(info, channel, regType);
    }

    /**
     * Works as a toggle: a showing popup is dismissed; otherwise the saved credentials are
     * reloaded and shown below tView, and nothing shows when the store holds none. The window and
     * its list are built once; later openings only refresh the adapter. Picking an item dismisses
     * the popup and fills both fields.
     */
    public final void showRecordPopup(View tView, int width) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            cachPasswords = CachPasswordStore.getInstance(HSSDK.getA()).getAllPasswords();

            if (cachPasswords == null || cachPasswords.isEmpty()) {
                return;// 记录为空不弹出
            }

            if (recordAdapter == null) {
                recordAdapter = new RecordUserAdapter();
            }
            if (popupWindow == null) {
                View view = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResourceId(getContext(), "R.layout.page_pop_record_account"), null);
                ListView listView = view.findViewById(ResourceHelper.getResourceId(getContext(), "R.id.huo_sdk_lv_pw"));
                listView.setCacheColorHint(0);
                listView.setAdapter(recordAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        CachPassword cachPassword = cachPasswords.get(position);
                        phoneEdit.setText(cachPassword.getPhone());
                        pwdEdit.setText(cachPassword.getPassword());
                    }
                });
                // The transparent background together with focusable set to true lets a tap
                // outside dismiss the window.
                popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                popupWindow.setContentView(view);
            } else {
                recordAdapter.notifyDataSetChanged();
            }
            popupWindow.showAsDropDown(tView, 0, 0);//显示在下方
        }
    }

    /**
     * Runs only when AppHolder.jjttRegAppId holds the string true. regType picks the event name: 0
     * is anyReg, 1 oneLoginReg, 2 phoneReg, 3 wechat and 4 QQReg. Any other value fires no event
     * but still sends the server activate request with that regType. For example, the one-click
     * path passes 1, which gives oneLoginReg.
     */
    public static void reportJrttRegister(String regType) {

        if ("true".equals(AppHolder.jjttRegAppId)) {
            Log.e("TeaLog", "今日 open jrtt reg");
            switch (regType) {
                case "0":
                    SdkLogger.logInfo("toutiao sdk reg start... anyReg");
                    GameReportHelper.onEventRegister("anyReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... anyReg");
                    break;
                case "1":
                    SdkLogger.logInfo("toutiao sdk reg start... oneLoginReg");
                    GameReportHelper.onEventRegister("oneLoginReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... oneLoginReg");
                    break;
                case "2":
                    SdkLogger.logInfo("toutiao sdk reg start... phoneReg");
                    GameReportHelper.onEventRegister("phoneReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... phoneReg");
                    break;
                case "3":
                    SdkLogger.logInfo("toutiao sdk reg start... wechat");
                    GameReportHelper.onEventRegister("wechat", true);
                    SdkLogger.logInfo("toutiao sdk reg end... wechat");
                    break;
                case "4":
                    SdkLogger.logInfo("toutiao sdk reg start... QQReg");
                    GameReportHelper.onEventRegister("QQReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... QQReg");
                    break;
            }
            HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/toutiao/activate");
            request.addParam("uid", HSUserInfo.getCurrentUser().getUid());
            request.addParam("mid", HSSDK.getMid());
            request.addParam("gid", HSSDK.getAppid());
            request.addParam("type", "reg");
            request.addParam("reg_type", regType);
            request.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String data, String message) {
                    SdkLogger.logDebug("TeaLog:reg_type success");
                }
            });
        } else {
            Log.e("TeaLog", "今日 close jrtt reg");
        }
    }

    /**
     * Clears both input fields of page; loginWithAccount calls it first on success.
     */
    public static void clearLoginInputs(LoginAccountBag page) {
        page.clearInputs();
    }


    /**
     * Sends the third-party profile JSON as account, along with the device brand and model and
     * regType; mid is sent under both mid and member. regType 3 is treated as WeChat and any other
     * value as QQ: 3 saves the user as weixin and reports channel weChat, while 4 from qqListener
     * gives qq and QQ. onSdkLoginInfo separately saves the login info and notifies the game
     * callback.
     */
    public void thirdPartyLogin(final String json, final String regType) {
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/appGame/thirdLogin");
        request.addParam("account", json);
        request.addParam("mid", HSSDK.getMid());
        request.addParam("member", HSSDK.getMid());
        request.addParam("isPass", 1);
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("device", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        request.addParam("regType", regType);
        request.post2(new ResponseHandler() {

            @Override
            public void onSdkLoginInfo(HSLoginInfo loginInfo) {
                super.onSdkLoginInfo(loginInfo);
                loginInfo.save();
                if (null != HSSDK.hsLoginCallBack) {
                    HSSDK.hsLoginCallBack.onSuccess(loginInfo);
                }
            }

            @Override
            public void onSuccess(String data, String msg) {
                HSUserInfo userInfo = new Gson().fromJson(data, HSUserInfo.class);
                userInfo.save("3".equals(regType) ? "weixin" : "qq");
                reportLogin(userInfo, "3".equals(regType) ? "weChat" : "QQ", regType);
                HSSDK.getServerList();
                final String time = userInfo.getTime();
                // A non-empty time schedules the bind-phone check with a last argument of 1, then
                // the user is marked non-anonymous and the dialog is closed.
                if (!time.isEmpty()) {

                    LoginDialogFra.scheduleBindPhoneCheck(HSSDK.getA(), HSSDK.getA().getFragmentManager(), Integer.parseInt(time), 1);

                }
                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                LoginDiagFragmentWin.getInstance().dismissLogin("thirdPartPlatformLogin");
            }

        });
    }

    /**
     * Passes activity results to the QQ SDK, which calls qqListener. qqListener only hears the QQ
     * result when the host activity forwards its onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLogger.logDebug("qq  result");
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    public final void clearInputs() {
        pwdEdit.setText("");
        phoneEdit.setText("");
    }

    /**
     * List adapter over the outer cachPasswords field, so showRecordPopup has to load that list
     * before the popup shows; item ids are the positions. Each row shows the saved phone and a
     * delete button.
     */
    public class RecordUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cachPasswords.size();
        }

        @Override
        public Object getItem(int position) {
            return cachPasswords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused when provided, so the delete listener is reattached on every bind
            // with the current position.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(ResourceHelper.getResourceId(getContext(), "R.layout.page_pop_record_account_list_item"), null);
            }

            TextView tView = view.findViewById(ResourceHelper.getResourceId(getContext(), "R.id.huo_sdk_tv_username"));

            ImageView ivDelete = view.findViewById(ResourceHelper.getResourceId(getContext(), "R.id.huo_sdk_iv_delete"));
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting the account currently in the phone field also clears both fields.
                    // The entry is removed from the store by uid and then from the list, and a
                    // list left empty closes the popup before the refresh.
                    if (phoneEdit.getText().toString().trim().equals(cachPasswords.get(position).getPhone())) {
                        phoneEdit.setText("");
                        pwdEdit.setText("");
                    }
                    CachPasswordStore.getInstance(HSSDK.getA()).removePassword(cachPasswords.get(position).getUid());
                    cachPasswords.remove(position);
                    if (recordAdapter != null) {
                        if (cachPasswords.isEmpty()) {
                            popupWindow.dismiss();
                        }
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            });
            tView.setText(cachPasswords.get(position).getPhone());
            return view;
        }
    }
}
