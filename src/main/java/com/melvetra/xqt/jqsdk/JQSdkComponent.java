/*
 * Bridges the game's web page in MainActivity to the JqGame SDK. init stores the activity and
 * starts the SDK. login sends the SDK's uid and token back to JS as a login_result JSON message.
 * pay and submitRoleInfo copy fields from a JS-supplied JSON object into SDK beans. The uid saved
 * on login is shared state that pay and submitRoleInfo read, so init must run first and login
 * should succeed before either, or act or uid is null.
 */
package com.melvetra.xqt.jqsdk;

import android.util.Log;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.melvetra.xqt.MainActivity;

import org.json.JSONObject;

public class JQSdkComponent {

    /**
     * Set only by init; init, login and pay pass it to the SDK.
     */
    private MainActivity act;
    //记录登录成功后的用户Uid
    private String uid;

    public void init(MainActivity activity) {
        act = activity;
        // Both callbacks are empty, so JS is never told whether SDK startup worked.
        JqGame.init(act, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                //SDK 启动初始化成功后回调
            }

            @Override
            public void onFail(String error) {
                //SDK 启动初始化失败后回调
            }
        });
    }

    public void login() {
        JqGame.login(act, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                //用户uid
                uid = info.getUid();
                //登录凭证
                String token = info.getToken();
                // A JSON error here is printed and swallowed, so JS receives no login_result at
                // all.
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "login_result");
                    json.put("userId", uid);
                    json.put("token", token);
                    // The page receives an object shaped like
                    // {"type":"login_result","userId":uid,"token":token}.
                    act._sendToJs(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                //登录失败
            }
        });
    }

    public void pay(JSONObject json) {
        PaymentInfo info = new PaymentInfo();
        // A missing or mistyped key throws at its getter and leaves that field and every later one
        // unset. The payment below is still sent with the partial info. For example, price 6
        // becomes orderAmount "6".
        try {
            //请求的充值金额
            info.setOrderAmount("" + json.getInt("price"));
            //购买道具名
            info.setSubject(json.getString("productName"));
            //玩家角色名称
            info.setRoleName(json.getString("roleName"));
            //订单号
            info.setCpBillNo(json.getString("orderId"));
            //用户唯一标识
            info.setUid(uid);
            //游戏服务器ID
            info.setServerId("" + json.getInt("serverId"));
            //当前游戏角色扩展信息，这里传订单号
            info.setExtraInfo(json.getString("orderId"));
            //发货备注
            info.setRemark(json.getString("productDesc"));
            //角色等级
            info.setRoleLevel(json.getString("roleLevel"));
            //玩家角色ID
            info.setRoleId(json.getString("roleId"));
            //帮派或公会
            info.setPartyName(json.getString("partyName"));
            //游戏服务器名称
            info.setServerName(json.getString("serverName"));
            //购买商品ID
            info.setProductId(json.getString("productId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("jj------Android------>", "[---]:" + info.toString());
        // Both callbacks are empty, so the payment outcome is not forwarded to JS.
        JqGame.pay(act, info, new IResult<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Does nothing with the JSON it receives.
     */
    public void payResult(JSONObject json) {

    }

    public void submitRoleInfo(JSONObject json) {
        // Unlike pay, any missing key skips commitRoleInfo entirely.
        try {
            RoleInfo userRole = new RoleInfo();
            //用户唯一标识
            userRole.setUid(uid);
            //游戏中的区服ID
            userRole.setGameServerId("" + json.getInt("serverId"));
            //当前角色等级
            userRole.setRoleLev(json.getString("roleLevel"));
            //当前游戏角色的名称
            userRole.setRoleName(json.getString("roleName"));
            //当前游戏角色的ID
            userRole.setRoleId(json.getString("roleId"));
            //游戏中的区服名称
            userRole.setGameServerName(json.getString("serverName"));
            //创建角色时间
            userRole.setRoleCreateTime(json.getString("createTime"));
            JqGame.commitRoleInfo(userRole);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON argument is ignored.
     */
    public void switchAccount(JSONObject json) {
        JqGame.switchAccount();
    }

    /**
     * Passes straight through to the SDK, as sendUserOffline does.
     */
    public void sendUserOnline() {
        JqGame.sendUserOnline();
    }

    public void sendUserOffline() {
        JqGame.sendUserOffline();
    }


}
