/*
 * Shows a non-cancelable account-registration dialog that turns the name and password fields into
 * a registration POST. One click handler dispatches every button by view id: agreement, back to
 * login, password visibility, support page and submit. The response handler either finishes a
 * login, closing this and the other login dialogs before calling the SDK's login callback, or
 * stores the returned user info, loads the server list and clears the form. The loading dialog is
 * a static field, so each new view replaces the one shared across instances.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class RegistPageFragment extends MyDiagFragment implements View.OnClickListener {
    public EditText mAccountText;
    public EditText mPwdText;
    public TextView mBtnXieyi;
    public ImageButton mIsShowPwd;
    public Button reg_Btn_submit;
    public Button reg_To_Login_Btn;
    public LinearLayout reg_Kefu;
    public AgreementDialog alert;
    public View root;
    // 加载
    public static ProgressDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user cannot close the dialog with back or an outside tap; it closes only through its
        // buttons or a completed login.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content view is attached, so this comes
        // before inflation.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        root = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "regist_page"), container, false);
        bindViews(root);
        // Built on the SDK's stored activity rather than this fragment's, and reassigned each time
        // a view is created.
        dialog = new ProgressDialog(HSSDK.getA());
        dialog.setMessage("加载中.....");
        dialog.setCancelable(false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fully transparent background lets the inflated layout draw its own shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks are separate ifs, not else-ifs; each compares against one bound view's id, so
        // a click goes to whichever blocks match.
        if (id == mBtnXieyi.getId()) {
            // The agreement dialog is created once and reused; it is shown only while the fragment
            // has an activity and the dialog is not already visible.
            if (alert == null) {
                alert = new AgreementDialog();
            }
            if (getActivity() != null) {
                if (!alert.isVisible()) {
                    alert.setCancelable(false);
                    alert.showDialog(getFragmentManager(), "", "https://www.sdk-vendor.example/agreement.html");
                }
            }
        }

        if (id == reg_To_Login_Btn.getId()) {
            dismiss();
        }
        if (id == mIsShowPwd.getId()) {
            // Selected means the password is shown: the visible-password variation shows plain
            // text, while the password variation masks it.
            mIsShowPwd.setSelected(!mIsShowPwd.isSelected());
            Drawable pic;
            if (mIsShowPwd.isSelected()) {
                pic = getResources().getDrawable(ResourceIds.getDrawableId(getActivity(), "show_pwd"));
                mPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pic = getResources().getDrawable(ResourceIds.getDrawableId(getActivity(), "hide_pwd"));
                mPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mIsShowPwd.setImageDrawable(pic);
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            mPwdText.setSelection(mPwdText.getText().toString().length());
        }
        if (id == reg_Kefu.getId()) {
            HSWebActivity.start(getActivity(), "客服", "https://www.sdk-vendor.example/mobile/?ct=Login&ac=service");
        }

        if (id == reg_Btn_submit.getId()) {
            register(mAccountText.getText().toString(), mPwdText.getText().toString());
        }
    }

    public final void bindViews(View contentView) {
        mAccountText = (EditText) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "reg_acc"));
        mPwdText = (EditText) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "reg_pwd"));
        mBtnXieyi = (TextView) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_xieyi"));
        mIsShowPwd = (ImageButton) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "is_show_pwd"));
        reg_Btn_submit = (Button) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "reg_btn_submit"));
        reg_To_Login_Btn = (Button) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "reg_to_login_btn"));
        reg_Kefu = (LinearLayout) contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "reg_kefu"));
        // 不允许输入空格和非法字符
        SdkUtils.blockSpaces(mPwdText);
        SdkUtils.blockSpaces(mAccountText);
        SdkUtils.blockSpecialChars(mPwdText);
        SdkUtils.blockSpecialChars(mAccountText);
        mBtnXieyi.setOnClickListener(this);
        mIsShowPwd.setOnClickListener(this);
        reg_Btn_submit.setOnClickListener(this);
        reg_To_Login_Btn.setOnClickListener(this);
        reg_Kefu.setOnClickListener(this);
    }

    //注册
    public final void register(String account, String pwd) {
        // Blank input stops here with a centered toast, so no request is sent.
        if (account.equals("") && account.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("账号不能为空");
            return;
        }
        if (pwd.equals("") && pwd.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("密码不能为空");
            return;
        }
        HttpRequest req = HttpRequest.create("https://www.sdk-vendor.example/mobile/AppUser/regByName");
        req.addParam("appId", HSSDK.getAppid());
        req.addParam("name", account);
        req.addParam("password", pwd);
        req.addParam("mid", HSSDK.getMid());
        // Which of the two overrides runs is decided by ResponseHandler from the reply.
        req.post2(new ResponseHandler() {
            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                // Saves the login first, then closes this dialog, the active login page and the
                // login dialog if they exist, and finally reports success to the SDK callback if
                // one is set.
                info.save();
                RegistPageFragment.this.dismiss();
                LoginPageFragment fragment = LoginPageFragment.activeInstance;
                if (fragment != null) {
                    fragment.dismiss();
                }
                DialogFragment loginDialog = LoginDialogFra.dialog;
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                HSLoginCallBack hsLoginCallBack = HSSDK.hsLoginCallBack;
                if (hsLoginCallBack != null) {
                    hsLoginCallBack.onSuccess(info);
                }
            }

            @Override
            public void onSuccess(String json, String msg) {
                HSUserInfo userInfo = new Gson().fromJson(json, HSUserInfo.class);
                // Marks the stored session with the isAnonymity flag before saving the parsed user
                // info.
                PrefsStore.getInstance().putBoolean("isAnonymity", true, true);
                userInfo.save("");
                HSSDK.getServerList();
				// Empties both fields after the server list request has been made.
				resetForm(RegistPageFragment.this);
            }
        });
    }

    /**
     * Static entry point that clears the given fragment's inputs, used from the response handler
     * above.
     */
    public static void resetForm(RegistPageFragment that) {
        that.clearInputs();
    }


    public final void clearInputs() {
        mAccountText.setText("");
        mPwdText.setText("");
    }

}
