/*
 * Shows the account screen. onCreate binds the views by resource name, fills the avatar, nickname,
 * uid and account name from the current user, and then calls loadUserInfo. loadUserInfo posts to
 * the member-info endpoint and colours the phone, Alipay and real-name status labels from the
 * reply. The click handlers for the phone, password and real-name rows are set inside that success
 * callback, so they can read the fetched data; until the first reply arrives, this class sets no
 * listener on those rows. Sub-screens are started for result with request code 0, and
 * onActivityResult fetches again whenever one returns RESULT_OK.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.ResourceIds;
import app.zenvario.HandlerHolder;
import sdk.game.core.util.PrefsStore;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * 用户中心
 */

public class AccountInfoActivity extends Activity {
    /**
     * Bound once in onCreate. The three status labels are written again on every loadUserInfo
     * reply.
     */
    public ImageView avatar;
    public TextView nickname;
    public TextView uid;
    public TextView accountName;
    public TextView bindPhoneStatus;
    public TextView bindAlipayStatus;
    public TextView bindRealStatus;
    public Button logoutButton;

    /**
     * Sends the request with no parameters set here and parses the reply into UserData. For each
     * flag, only the value 1 counts as bound or verified. Any other value, including 0, shows the
     * unbound text in red. Each call sets the row click listeners again, capturing the newest
     * data.
     */
    public final void loadUserInfo() {

        HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getMemberInfo")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String responseJson, String msg) {
                        UserData data = new Gson().fromJson(responseJson, UserData.class);
                        // Example: getBindPhone() == 1 gives "已绑定" in #017FFB; 0 or any other
                        // value gives "未绑定" in #FF301A. The real-name and Alipay labels follow the
                        // same rule.
                        bindPhoneStatus.setText(data.getBindPhone() == 1 ? "已绑定" : "未绑定");
                        bindPhoneStatus.setTextColor(data.getBindPhone() == 1 ? Color.parseColor("#017FFB") : Color.parseColor("#FF301A"));
                        bindRealStatus.setText(data.getFcm() == 1 ? "已认证" : "未认证");
                        bindRealStatus.setTextColor(data.getFcm() == 1 ? Color.parseColor("#017FFB") : Color.parseColor("#FF301A"));
                        bindAlipayStatus.setText(data.getBindAlipay() == 1 ? "已绑定" : "未绑定");
                        bindAlipayStatus.setTextColor(data.getBindAlipay() == 1 ? Color.parseColor("#017FFB") : Color.parseColor("#FF301A"));

                        // setOnClickListener replaces the earlier listener, so reloading after a
                        // result does not stack handlers; the handler reads the data from the
                        // latest reply.
                        findViewById(ResourceIds.getViewId(getApplicationContext(), "phone")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AccountInfoActivity.this, BindPhoneAct.class);
                                // Only a bound phone passes the number and the isBindPhone flag;
                                // for an unbound phone, BindPhoneAct receives no extras.
                                if (data.getBindPhone() == 1) {
                                    intent.putExtra("phone", data.getMobile());
                                    intent.putExtra("isBindPhone", true);
                                }
                                startActivityForResult(intent, 0);
                            }
                        });

                        findViewById(ResourceIds.getViewId(getApplicationContext(), "reset_pwd")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Changing the password needs a bound phone. Without one, the user
                                // sees a toast and is sent to the bind-phone screen instead; a
                                // RESULT_OK from there triggers a reload.
                                if (data.getBindPhone() == 1) {
                                    startActivityForResult(new Intent(AccountInfoActivity.this, ForgetPwd.class), 0);
                                } else {
                                    SdkUtils.showToast("需要绑定手机才能修改密码");
                                    startActivityForResult(new Intent(AccountInfoActivity.this, BindPhoneAct.class), 0);
                                }
                            }
                        });

                        findViewById(ResourceIds.getViewId(getApplicationContext(), "real_notify")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A verified user opens the display screen with plain
                                // startActivity, so returning from it triggers no reload. An
                                // unverified user goes to the binding screen for result.
                                if (data.getFcm() == 1) {
                                    startActivity(new Intent(AccountInfoActivity.this, ActRealNameAct.class));
                                } else {
                                    startActivityForResult(new Intent(AccountInfoActivity.this, BindRealNameAct.class), 0);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The request code is not checked, so a RESULT_OK from any screen started with code 0 (phone,
     * password, real name, Alipay) refetches the member info.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) loadUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "activity_user"));
        avatar = findViewById(ResourceIds.getViewId(getApplicationContext(), "iv_avatar"));
        nickname = findViewById(ResourceIds.getViewId(getApplicationContext(), "tv_nickname"));
        uid = findViewById(ResourceIds.getViewId(getApplicationContext(), "uid"));
        accountName = findViewById(ResourceIds.getViewId(getApplicationContext(), "account_name"));
        bindPhoneStatus = findViewById(ResourceIds.getViewId(getApplicationContext(), "bind_phone_status"));
        bindAlipayStatus = findViewById(ResourceIds.getViewId(getApplicationContext(), "bind_alipay_status"));
        bindRealStatus = findViewById(ResourceIds.getViewId(getApplicationContext(), "bind_real_status"));
        logoutButton = findViewById(ResourceIds.getViewId(getApplicationContext(), "logout"));
        // Logout asks for confirmation first; every step below runs only after the user confirms.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialogFragment.show2(getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(MessageDialogFragment dialog) {
                        // The activity is finished before the stored state is cleared. The rest of
                        // the handler runs on the same click callback, so the clearing still
                        // happens.
                        dialog.dismiss();
                        SdkUtils.logout();
                        finish();
                        //清除缓存的用户信息
                        HSSDK.getActivity().getSharedPreferences("HSSDK", Activity.MODE_PRIVATE).edit().clear().apply();
                        PrefsStore.getInstance().put("isAnonymity", false);

                        // Closes the real-name dialog (only if it is showing) and the floating
                        // button, so neither outlives the logged-out session.
                        if (RealNameDiaFra.getInstance() != null && RealNameDiaFra.getInstance().isVisible()) {
                            RealNameDiaFra.getInstance().dismiss();
                        }
                        if (ActivityFloat.getInstance() != null) {
                            ActivityFloat.getInstance().dismiss();
                        }
                        HandlerHolder.release();
                        // The Handler is created on the main thread, where the click arrives. It
                        // waits 500 ms before telling the host callback that logout was clicked,
                        // and skips the call if no callback is registered.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HSSDK.getHssdkCallBack() != null) {
                                    HSSDK.getHssdkCallBack().onLogOutBtnClick();
                                }
                            }
                        }, 500);
                    }

                }, "您确定要登出账号吗?");

            }
        });

        // The header fields come from the locally held user rather than the server; the status
        // rows are filled later by loadUserInfo.
        HSUserInfo user = HSUserInfo.getCurrentUser();

        RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                .load(user.getHeadPic());
        // CircleCrop makes the avatar round, and the "xfcs" drawable is shown until the image
        // loads.
        requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(getDrawable(ResourceIds.getDrawableId(getApplicationContext(), "xfcs"))));
        requestBuilder.into(avatar);

        nickname.setText(user.getShowName());
        uid.setText(user.getUid());
        accountName.setText(user.getUserName());

        loadUserInfo();

        findViewById(ResourceIds.getViewId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The Alipay row is wired here without checking bind state, unlike the rows set in
        // loadUserInfo. It uses request code 0, so a RESULT_OK reloads the status.
        findViewById(ResourceIds.getViewId(getApplicationContext(), "alipay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AccountInfoActivity.this, BindAliPayAct.class), 0);
            }
        });

    }
}
