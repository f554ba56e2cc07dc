/*
 * Collects the SDK's static entry points for opening its dialog pages and for posting account,
 * payment and reward requests. The show methods build a new dialog fragment, configure it through
 * chained setters and show it on the fragment manager from HSSDK.getA(). Each is guarded by a
 * matching static flag, so a repeat call while the flag is set does nothing. The request methods
 * build an HttpRequest, add form parameters, often including the current server id from
 * UserServerInfo, and post it with post2 to a ResponseHandler, usually the caller's. Input checks
 * report through showMessage and return before any request is built, and two timestamps limit the
 * phone-code and withdrawal requests to one per 2.5 seconds.
 */
package client.game.core.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.HandlerHolder;
import app.zenvario.SdkUtils;
import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.BindAliPayPage;
import com.telrotia.hssdk.view.BindIdCardWin;
import com.telrotia.hssdk.view.BindPhonePage;
import com.telrotia.hssdk.view.CheckBindPhonePage;
import com.telrotia.hssdk.view.DialogSucFailWin;
import com.telrotia.hssdk.view.ExchangePage;
import com.telrotia.hssdk.view.MessageDialogFragment;
import com.telrotia.hssdk.view.MyCwdMoneyPage;
import com.telrotia.hssdk.view.MyRecordMoneyPage;
import com.telrotia.hssdk.view.MyTotalJFPage;
import com.telrotia.hssdk.view.MyVocerPage;
import com.telrotia.hssdk.view.PayActivity;
import com.telrotia.hssdk.view.RealNameDiaFra;
import com.telrotia.hssdk.view.RechargeCoinPage;
import com.telrotia.hssdk.view.RecordMoneyPage;
import com.telrotia.hssdk.view.RecordWradPage;
import com.telrotia.hssdk.view.SetPwdPage;
import com.telrotia.hssdk.view.SuspendedWin;
import com.telrotia.hssdk.view.TipWin;
import com.telrotia.hssdk.view.ToastWin;
import com.telrotia.hssdk.view.WebHsWin;
import com.telrotia.hssdk.view.WithdrawalPage;

public class ToastHelper {

    /**
     * One flag per page: a show method sets its flag before opening the page and skips opening
     * while the flag is true. No method in this class sets any of them back to false, so a later
     * call for the same page opens nothing until something else clears the flag. showBindAliPay
     * and showAliPayBinding share bindAliPayShown, so whichever runs first blocks the other.
     */
    public static boolean tipWinShown;
    public static boolean setPwdShown;
    public static boolean bindAliPayShown;
    public static boolean bindIdCardShown;
    public static boolean bindPhoneShown;
    public static boolean suspendedShown;
    public static boolean exchangeShown;
    public static boolean withdrawalShown;
    public static boolean toastShown;
    public static boolean checkBindPhoneShown;
    public static boolean rechargeCoinShown;
    public static boolean recordMoneyShown;
    public static boolean myRecordMoneyShown;
    public static boolean recordWradShown;
    public static boolean dialogSucFailShown;
    public static boolean myVocerShown;
    public static boolean myCwdMoneyShown;
    public static boolean myTotalJFShown;
    public static boolean webShown;

    /**
     * Epoch milliseconds of the last call accepted by checkRequestThrottle. Starting at 0 lets the
     * first call pass, because the current time is far more than 2500 past it.
     */
    public static long lastCheckTime = 0;

    /**
     * A separate timestamp for fetchWithdrawDeposits, so its 2.5-second window and
     * checkRequestThrottle's do not block each other.
     */
    public static long lastExchangeTime = 0;

    public static void showWebPage(String title, String url) {
        if (!webShown) {
            webShown = true;
            new WebHsWin()
                    .setTitle(title)
                    .setUrl(url)
                    .show(HSSDK.getA().getFragmentManager(), "WebHsWin");
        }
    }

    /**
     * Validates the number, applies the shared throttle, then requests a code through
     * sendBindPhoneCode with a wrapping handler that opens CheckBindPhonePage. The checks come
     * before the throttle, so an empty or wrongly sized number shows its prompt without using up
     * the 2.5-second window. Only the length is tested: any 11-character string passes, digits or
     * not.
     */
    public static void requestPhoneCode(final String phone, final ResponseHandler listener) {
        if (phone.equals("") && phone.length() <= 0) {
            ToastHelper.showMessage("请填写手机号");
            return;
        }
        if (phone.length() != 11) {
            ToastHelper.showMessage("请填写正确的手机号");
            return;
        }
        // A rejected call returns with no message, and the listener is never invoked, so callers
        // must not wait on it.
        if (ToastHelper.checkRequestThrottle()) {
            return;
        }
        sendBindPhoneCode(phone, new ResponseHandler() {
            @Override
            public void handleResultCode(String path, String jsonMsg, String jsonData) {
                // The default handling runs first, through the caller's listener when there is one.
                // The verification page then opens only when the server message matches this exact
                // text, so the user can still enter a code that was already sent.
                if (listener != null) {
                    listener.handleResultCode(path, jsonMsg, jsonData);
                } else {
                    super.handleResultCode(path, jsonMsg, jsonData);
                }
                if (jsonMsg.equals("验证码有效期为15分钟")) {
                    ToastHelper.showCheckBindPhone(phone);
                }
            }

            @Override
            public void onSuccess(String path, String jsonData) {
                // On success the code-entry page opens first, then the server's data string is
                // shown as a toast, then the caller's listener is told. The page is skipped if
                // checkBindPhoneShown is already set.
                ToastHelper.showCheckBindPhone(phone);
                SdkUtils.showToast(jsonData);
                if (listener != null) {
                    listener.onSuccess(path, jsonData);
                }
            }
        });
    }

    /**
     * Posts with no added parameters and hands the raw result to the listener.
     */
    public static void fetchMemberInfo(ResponseHandler listener) {
        HttpRequest
                .create("https://www.sdkhost.example/?ct=azmember&ac=getMemberInfo")
                .post2(listener);
    }

    /**
     * Asks for confirmation first, and nothing is cleared unless the user confirms. On confirm the
     * session ends, the floating window closes and stored login state is wiped. The phone-bound
     * flag is also reset, so checkPasswordSetup will route to BindPhonePage until bindPhone
     * succeeds again.
     */
    public static void logout() {
        MessageDialogFragment.show2(HSSDK.getA().getFragmentManager(), new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(MessageDialogFragment frag) {
                frag.dismiss();
                SdkUtils.logout();
                SuspendedWin.getInstance().dismiss();
                // Removes every key from the private "HSSDK" preferences file.
                HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE)
                        .edit().clear().apply();
                //清空之前的服务器信息
                UserServerInfo.getCurrentServerInfo().clear();
                PrefsStore.getInstance().putBoolean("isAnonymity", false);
                // The null check comes before isVisible so a missing instance is skipped; the
                // dialog is dismissed only while it is visible.
                if ((RealNameDiaFra.getInstance() != null) && (RealNameDiaFra.getInstance().isVisible())) {
                    RealNameDiaFra.getInstance().dismiss();
                }
                if (ActivityFloat.getInstance() != null) {
                    ActivityFloat.getInstance().dismiss();
                }
                HandlerHolder.release();
                // 清空手机绑定状态
                PrefsStore.getInstance().putBoolean("checkBindPhone", false, true);

                // The host's logout callback runs 500 ms later, after all the resets above, so the
                // host sees the SDK already cleared. The no-argument Handler binds to the calling
                // thread's looper, so this code must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When no host callback is registered, logout finishes without notifying
                        // anyone.
                        if (HSSDK.getHssdkCallBack() != null) {
                            HSSDK.getHssdkCallBack().onLogOutBtnClick();
                        }
                    }
                }, 500);
            }
        }, "您确定要登出账号吗?");
    }

    /**
     * Requests a withdrawal for the current server and sends returnType as the num parameter. A
     * call within 2500 ms of the last accepted one returns silently without touching the listener.
     * For example, with a call accepted at 10,000 ms, a call at 11,200 ms is dropped; the window
     * still counts from 10,000, so a call at 12,600 ms passes.
     */
    public static void fetchWithdrawDeposits(int returnType, ResponseHandler listener) {
        // ignore repeated requests within 2.5 seconds
        if ((System.currentTimeMillis() - lastExchangeTime) < 2500) {
            return;
        }
        // The time is stored before the request goes out, so even a failed request blocks retries
        // for 2.5 seconds.
        lastExchangeTime = System.currentTimeMillis();
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getWithdrawDeposits");
        request.addParam("server_id", serverId);
        request.addParam("num", returnType);
        request.post2(listener);
    }

    public static void showBindAliPay() {
        if (!bindAliPayShown) {
            bindAliPayShown = true;
            new BindAliPayPage().show(HSSDK.getA().getFragmentManager(), "BindAliPayPage");
        }
    }

    public static void showBindIdCard() {
        if (!bindIdCardShown) {
            bindIdCardShown = true;
            new BindIdCardWin().show(HSSDK.getA().getFragmentManager(), "BindIdCardWin");
        }
    }

    /**
     * Also reached from checkPasswordSetup when no phone binding is stored.
     */
    public static void showBindPhone() {
        if (!bindPhoneShown) {
            bindPhoneShown = true;
            new BindPhonePage()
                    .show(HSSDK.getA().getFragmentManager(), "bindPhonePage");
        }
    }

    public static void fetchPayCoinList(ResponseHandler listener) {
        HttpRequest
                .create("https://www.sdkhost.example/mobile/?ct=Member&ac=getPayCoinList")
                .post2(listener);
    }

    /**
     * The server id is read at call time, so after the current server changes, later requests
     * carry the new id without any reconfiguration.
     */
    public static void fetchActivityIndex(ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=index");
        request.addParam("server_id", serverId);
        request.post2(listener);
    }

    public static void fetchWithdrawDepositsLog(ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getWithdrawDepositsLog");
        request.addParam("server_id", serverId);
        request.post2(listener);
    }

    /**
     * Routes by the persisted checkBindPhone flag: when it is true, SetPwdPage opens; otherwise
     * BindPhonePage opens. bindPhone sets the flag to true on success, logout sets it to false,
     * and false is the default when the key was never stored.
     */
    public static void checkPasswordSetup() {
        if (PrefsStore.getInstance().getBoolean("checkBindPhone", false)) {
            if (!setPwdShown) {
                setPwdShown = true;
                SetPwdPage setPwdPage = new SetPwdPage();
                if (!setPwdPage.isAdded() && !setPwdPage.isVisible() && !setPwdPage.isRemoving()) {
                    setPwdPage.show(HSSDK.getA().getFragmentManager(), "setPwdPage");
                }
            }
        } else {
            showBindPhone();
        }
    }

    public static void fetchExchangeCoinIndex(ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=exchangeCoinIndex");
        request.addParam("server_id", serverId);
        request.post2(listener);
    }

    /**
     * Always creates a new SuspendedWin, while logout, refreshSuspended and bindPhone act on the
     * instance that SuspendedWin.getInstance() returns.
     */
    public static void showSuspendedWin() {
        if (!suspendedShown) {
            suspendedShown = true;
            new SuspendedWin().show(HSSDK.getA().getFragmentManager(), "SuspendedWin");
        }
    }

    public static void showWithdrawal() {
        if (!withdrawalShown) {
            withdrawalShown = true;
            new WithdrawalPage().show(HSSDK.getA().getFragmentManager(), "WithdrawalPage");
        }
    }


    public static void fetchExchangeCoinLog(ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getExchangeCoinLog");
        request.addParam("server_id", serverId);
        request.post2(listener);

    }

    /**
     * Unlike showMessage, shows the text in the SDK's own ToastWin dialog and is blocked by
     * toastShown, so a second message while the flag is set is dropped, not queued.
     */
    public static void showToast(String message){
        if(!toastShown){
            toastShown = true;
            ToastWin toast= new ToastWin();
            toast.setMessage(message).show(HSSDK.getA().getFragmentManager(), "ToastWin");
        }
    }

    public static void showExchange() {
        if (!exchangeShown) {
            exchangeShown = true;
            new ExchangePage().show(HSSDK.getA().getFragmentManager(), "ExchangePage");
        }
    }

    /**
     * Posts the phone as given; calling this directly skips the validation and throttle that
     * requestPhoneCode applies first.
     */
    public static void sendBindPhoneCode(String phone, ResponseHandler listener) {
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azmember&ac=bindPhoneSendCode");
        request.addParam("phone", phone);
        request.post2(listener);
    }

    /**
     * Asks for the first page of ten entries with an empty type filter, all fixed in the query
     * string instead of added as parameters.
     */
    public static void fetchAccountQuestions(ResponseHandler listener) {
        HttpRequest
                .create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=accountQuestionList&type=&page=1&limit=10")
                .post2(listener);
    }

    public static void fetchUserGoodsLog(ResponseHandler listener) {
        HttpRequest
                .create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getUserGoodsLog")
                .post2(listener);
    }

    public static void fetchTxIndex(ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=txIndex");
        request.addParam("server_id", serverId);
        request.post2(listener);
    }

    public static void showMyRecordMoney(){
        if(!myRecordMoneyShown){
            myRecordMoneyShown = true;
            new MyRecordMoneyPage().show(HSSDK.getA().getFragmentManager(), "MyRecordMoneyPage");
        }
    }

    public static void showMyVocer(){
        if (!myVocerShown){
            myVocerShown = true;
            new MyVocerPage().show(HSSDK.getA().getFragmentManager(), "MyVocerPage");
        }
    }

    public static void showRechargeCoin() {
        if (!rechargeCoinShown) {
            rechargeCoinShown = true;
            new RechargeCoinPage().show(HSSDK.getA().getFragmentManager(), "RechargeCoinPage");
        }
    }

    // returns true if called again within 2.5 seconds of the last accepted call
    public static boolean checkRequestThrottle(){
        // A rejected call leaves lastCheckTime alone, so the window counts from the last accepted
        // call, not the last attempt. For example, calls every 1000 ms are accepted at 0, rejected
        // at 1000 and 2000 (differences 1000 and 2000), and accepted again at 3000.
        if ((System.currentTimeMillis() - lastCheckTime) < 2500) {
            return true;

        }
        lastCheckTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Asks for ten entries per page with the fixed type 3 and passes page through unchanged.
     */
    public static void fetchIntegralLog(int page, ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/AppGame/getIntegralLog");
        request.addParam("type", 3);
        request.addParam("server_id", serverId);
        request.addParam("page", page);
        request.addParam("limit", 10);
        request.post2(listener);

    }

    public static void showCheckBindPhone(String phone) {
        if (!checkBindPhoneShown) {
            checkBindPhoneShown = true;
            new CheckBindPhonePage()
                    .setPhone(phone)
                    .show(HSSDK.getA().getFragmentManager(), "CheckBindPhonePage");
        }
    }

    /**
     * Shows a short message through ToastUtil, centered with zero x and y offsets. It has no
     * shown-flag, so each call displays. The input checks in this class report their prompts
     * through it.
     */
    public static void showMessage(String message) {
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.show(message);
    }

    public static void fetchMyCoinList(int page, ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=member&ac=getMyCoinList");
        request.addParam("server_id", serverId);
        request.addParam("page", page);
        request.addParam("limit", 10);
        request.post2(listener);
    }

    /**
     * Acts on the existing SuspendedWin instance and does not open a window.
     */
    public static void refreshSuspended() {
        SuspendedWin.getInstance().refreshPages();
    }

    /**
     * Sends the same action and server id as fetchTxIndex.
     */
    public static void fetchWithdrawIndex(ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=txIndex");
        request.addParam("server_id", serverId);
        request.post2(listener);
    }
    public static void fetchRealNameInfo(ResponseHandler listener) {
        HttpRequest
                .create("https://www.sdkhost.example/?ct=azmember&ac=getUserRealNameAndIdcard")
                .post2(listener);
    }

    public static void fetchGameServer(ResponseHandler listener) {
        HttpRequest
                .create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getGameServer")
                .post2(listener);
    }

    /**
     * Takes the same parameters as fetchAward but posts to the getPayAward action. num and
     * cdk_type are sent without checks.
     */
    public static void requestPayAward(int num, String cdk_type, ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getPayAward");
        request.addParam("server_id", serverId);
        request.addParam("cdk_type", cdk_type);
        request.addParam("num",num);
        request.post2(listener);
    }
    /**
     * Opens the same BindAliPayPage as showBindAliPay, but with a record id and mode 0, and under
     * the same flag.
     */
    public static void showAliPayBinding(int recordId) {
        if (!bindAliPayShown) {
            bindAliPayShown = true;
            new BindAliPayPage()
                    .setRecordId(recordId)
                    .setMode(0)
                    .show(HSSDK.getA().getFragmentManager(), "BindAliPayPage");
        }
    }

    public static void showWradRecord(int mode) {
        if (!recordWradShown) {
            recordWradShown = true;
            new RecordWradPage()
                    .setMode(mode)
                    .show(HSSDK.getA().getFragmentManager(), "RecordWradPage");
        }
    }

    /**
     * textGravity is passed unchanged to the page's setTextAlignment.
     */
    public static void showTip(int textGravity, String headText, String infoText) {
        if (!tipWinShown) {
            tipWinShown = true;
            new TipWin()
                    .setTitle(headText)
                    .setContent(infoText)
                    .setTextAlignment(textGravity)
                    .show(HSSDK.getA().getFragmentManager(), "TipWin");
        }
    }

    public static void fetchChangwuanList(int page, ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/UserChangwuan/getUserChangwuanPageList");
        request.addParam("type",3);
        request.addParam("server_id", serverId);
        request.addParam("page", page);
        request.addParam("limit", 10);
        request.post2(listener);
    }

    public static void showDialogSucFail(String description,String message,int resultCode) {
        if (!dialogSucFailShown) {
            dialogSucFailShown = true;
            new DialogSucFailWin()
                    .setDescription(description)
                    .setResultCode(resultCode)
                    .setMessage(message).show(HSSDK.getA().getFragmentManager(), "DialogSucFailWin");
        }
    }

    /**
     * Checks name, then id card, then account, shows the prompt for the first empty one and sends
     * nothing. Only emptiness is tested, so a value of just spaces passes. This request carries
     * type "0" and goes to the azmember path, while requestAlipayCodeWithImage sends type "1" plus
     * image-code fields to a different path.
     */
    public static void requestAlipayCode(String name, String account, String idcard, ResponseHandler listener) {
        if (name.isEmpty()) {
            ToastHelper.showMessage("请输入姓名");
            return;
        }
        if (idcard.isEmpty()) {
            ToastHelper.showMessage("请输入身份证号");
            return;
        }
        if (account.isEmpty()) {
            ToastHelper.showMessage("请输入您的支付宝号");
            return;
        }

        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azmember&ac=bindAlipaySendCode");
        request.addParam("name", name);
        request.addParam("idcard", idcard);
        request.addParam("account", account);
        request.addParam("type", "0");
        request.post2(listener);
    }

    public static void showRecordMoney(int mode) {
        if (!recordMoneyShown) {
            recordMoneyShown = true;
            new RecordMoneyPage().setMode(mode).show(HSSDK.getA().getFragmentManager(), "RecordMoneyPage");
        }
    }

    public static void showTotalJF() {
        if (!myTotalJFShown) {
            myTotalJFShown = true;
            new MyTotalJFPage().show(HSSDK.getA().getFragmentManager(), "MyTotalJFPage");
        }
    }

    /**
     * Runs the same three checks in the same order as requestAlipayCode. The image-code values and
     * num are sent without checks.
     */
    public static void requestAlipayCodeWithImage(String name, String account, String idcard, String img_code, String img_code_type, String img_code_key, int num, ResponseHandler listener) {
        if (name.isEmpty()) {
            ToastHelper.showMessage("请输入姓名");
            return;
        }
        if (idcard.isEmpty()) {
            ToastHelper.showMessage("请输入身份证号");
            return;
        }
        if (account.isEmpty()) {
            ToastHelper.showMessage("请输入您的支付宝号");
            return;
        }

        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=bindAlipaySendCode");
        request.addParam("name", name);
        request.addParam("idcard", idcard);
        request.addParam("account", account);
        request.addParam("img_code", img_code);
        request.addParam("img_code_type", img_code_type);
        request.addParam("img_code_key", img_code_key);
        request.addParam("type", "1");
        request.addParam("num", num);
        request.post2(listener);
    }

    /**
     * The code is checked last, so an empty name is reported before an empty code. The name goes
     * out as "name" here, but editAlipay sends it as "real_name".
     */
    public static void bindAlipay(String mobileCode,String name, String account, String idcard,  ResponseHandler listener) {
        if (name.isEmpty()) {
            ToastHelper.showMessage("请输入姓名");
            return;
        }
        if (idcard.isEmpty()) {
            ToastHelper.showMessage("请输入身份证号");
            return;
        }
        if (account.isEmpty()) {
            ToastHelper.showMessage("请输入支付宝账号");
            return;
        }
        if (mobileCode.isEmpty()) {
            ToastHelper.showMessage("请输入验证码");
            return;
        }

        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azmember&ac=bindAlipay");
        request.addParam("name",name);
        request.addParam("account",account);
        request.addParam("idcard",idcard);
        request.addParam("code", mobileCode);
        request.post2(listener);
    }
    /**
     * Runs the same four checks in the same order as bindAlipay, but posts num and the code to the
     * ActivityLevelHongbao editAlipay action, with the name under "real_name".
     */
    public static void editAlipay(int num, String mobileCode, String name, String account, String idcard, String token, ResponseHandler listener) {
        if (name.isEmpty()) {
            ToastHelper.showMessage("请输入姓名");
            return;
        }
        if (idcard.isEmpty()) {
            ToastHelper.showMessage("请输入身份证号");
            return;
        }
        if (account.isEmpty()) {
            ToastHelper.showMessage("请输入支付宝账号");
            return;
        }
        if (mobileCode.isEmpty()) {
            ToastHelper.showMessage("请输入验证码");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=editAlipay");
        request.addParam("real_name", name);
        request.addParam("account", account);
        request.addParam("idcard", idcard);
        request.addParam("num",num);
        request.addParam("code", mobileCode);
        request.post2(listener);
    }
    /**
     * Posts phone and code with no local checks and uses its own handler, so the caller receives
     * no result callback. On success it stores checkBindPhone as true, closes the phone page and
     * the passed dialog, reloads the floating window's server info and confirms with a toast.
     */
    public static void bindPhone(String phoneNumber, String userCode, final DialogFragment dialog) {
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azmember&ac=bindPhone");
        request.addParam("phone", phoneNumber);
        request.addParam("code", userCode);
        request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String path, String jsonData) {
                        PrefsStore.getInstance().putBoolean("checkBindPhone", true, true);
                        BindPhonePage.getInstance().dismiss();
                        SuspendedWin.getInstance().reloadServerInfo();
                        dialog.dismiss();
                        SdkUtils.showToast("绑定成功");
                    }
                });
    }

    /**
     * Requires a non-empty name and an id number of exactly 18 characters; a 15-character number,
     * for example, gets the third prompt. Only the length is tested, not the characters.
     */
    public static void bindIdCard(String real_name, String idno, ResponseHandler listener) {
        if (real_name.isEmpty()) {
            ToastHelper.showMessage("请输入真实姓名");
            return;
        }
        if (idno.isEmpty()) {
            ToastHelper.showMessage("请输入身份证号");
            return;
        }
        if (idno.length() != 18) {
            ToastHelper.showMessage("请输入正确的身份证号");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azmember&ac=bindId");
        request.addParam("realname", real_name);
        request.addParam("idNumber", idno);
        request.post2(listener);
    }

    public static void fetchBindAlipayInfo(ResponseHandler listener){
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/?ct=azmember&ac=getUserBindAlipayInfo");
        request.addParam("look","0");
        request.post2(listener);
    }

    /**
     * Takes the same parameters as requestPayAward, posted to the getAward action for the current
     * server.
     */
    public static void fetchAward(int num, String cdk_type, ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=getAward");
        request.addParam("server_id", serverId);
        request.addParam("cdk_type", cdk_type);
        request.addParam("num",num);
        request.post2(listener);
    }

    /**
     * Sends the id argument as the num parameter.
     */
    public static void exchangeCoin(int id, ResponseHandler listener) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=ActivityLevelHongbao&ac=exchangeCoin");
        request.addParam("server_id",serverId);
        request.addParam("num",id);
        request.post2(listener);
    }

    /**
     * Builds the pay url from the game id, server id, goods id, payment type, uid and token as
     * query values, and starts PayActivity with it in the "url" extra. getUid is called directly
     * on HSUserInfo.getCurrentUser(), so a current user must exist before this is called.
     */
    public static void startPay(final Activity activity, int goodsId, int payType) {
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();
        HSUserInfo hsUserInfo = HSUserInfo.getCurrentUser();
        String url = "https://www.sdkhost.example/mobile/?ct=GamePay&ac=payCoin&gid="+ HSSDK.getGame_id()+"&server_id="+serverId +"&id="+goodsId+"&payment="+payType+"&uid="+hsUserInfo.getUid()+"&token="+hsUserInfo.getToken();
        activity.startActivity(new Intent(activity, PayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", url));
    }

    public static void showMyCwdMoney() {
        if (!myCwdMoneyShown) {
            myCwdMoneyShown = true;
            new MyCwdMoneyPage().show(HSSDK.getA().getFragmentManager(), "MyCwdMoneyPage");
        }
    }
}
