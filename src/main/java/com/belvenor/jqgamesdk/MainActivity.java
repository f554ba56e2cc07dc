/*
 * Demo activity that drives the JqGame SDK. It hands every lifecycle event to JqGame and calls
 * init during onCreate. Its public View-taking methods start login, role commit, payment, logout
 * and account switching. A successful login stores the uid in a static field, and commitRoleInfo
 * and pay later read that field.
 */
package com.belvenor.jqgamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.AppUtils;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

public class MainActivity extends FragmentActivity {
    public TextView loginInfoView;

    public TextView tokenView;

    /**
     * Only a successful login callback sets this, and commitRoleInfo and pay read it. Until then
     * it is null and those calls send a null uid.
     */
    public static String uid;

    public void commitRoleInfo(View view){
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId("123");
        roleInfo.setRoleLev("1");
        roleInfo.setRoleName("Hello");
        JqGame.commitRoleInfo(roleInfo);
    }

    /**
     * On success, fills the two text views bound in onCreate and caches the uid. Failures are
     * ignored.
     */
    public void login(View view){
        JqGame.login(this, new IResult<LoginInfo>() {
           @Override
            public void onSuccess(LoginInfo loginInfo){
                loginInfoView.setText("LoginInfo:"+loginInfo.toString());
                tokenView.setText("CurrentToken:"+loginInfo.getToken());
                uid=loginInfo.getUid();
                String token = loginInfo.getToken();
            }
            @Override
            public void onFail(String msg) {// 失败
            }
        });
    }

    public void logout(View view){
        JqGame.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_main", "layout"));

        JqGame.onCreate(this);
        loginInfoView = (TextView) findViewById(AppUtils.getResourceId("login_info_tv", "id"));
        tokenView = (TextView) findViewById(AppUtils.getResourceId("current_token_tv", "id"));
        TextView appInfo = (TextView) findViewById(AppUtils.getResourceId("app_info", "id"));
        initSdk();

        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JqGame.onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this,intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        JqGame.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        JqGame.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    public void pay(View view){
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setOrderAmount("1");
        paymentInfo.setSubject("元宝");
        paymentInfo.setRoleName("Hello");
        // The bill number is the current time in milliseconds as text, so 1234567890123 becomes
        // "1234567890123". Two taps within one millisecond give equal numbers.
        paymentInfo.setCpBillNo(System.currentTimeMillis()+"");
        paymentInfo.setUid(uid);
        paymentInfo.setServerId("1");
        paymentInfo.setExtraInfo("JqGameSdk");
        paymentInfo.setRemark("remark");
        paymentInfo.setRoleLevel("5");
        paymentInfo.setRoleId("Role_001");
        paymentInfo.setPartyName("帮派");
        paymentInfo.setServerName("区服名");
        JqGame.pay(this, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.i("PaySuccessCall", "receive" + msg);
            }

            @Override
            public void onFail(String msg) {// 失败
            }
        });
    }

    /**
     * Only repeats the initSdk call that onCreate already makes.
     */
    public void showSplash(View view){
        initSdk();
    }


    public void switchAccount(View view) {
        JqGame.switchAccount();
    }

    /**
     * Both init outcomes are ignored by the empty callbacks.
     */
    public final void initSdk() {
        JqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

}
