/*
 * Runs a non-cancelable dialog that binds a payment account, or edits the one tied to a withdrawal
 * record, through ToastHelper network calls. The mode field, set with the chained setters before
 * the dialog is shown, decides the flow. In mode 0 the form stays editable; the get-code button
 * first asks for an image captcha through ImgCodeDiaFra, and submit calls editAlipay with
 * recordId. In any other mode onCreateView loads the existing binding and, once it arrives, shows
 * it read-only. ResendCodeTimer writes the countdown on the get-code button, and its final label
 * lets requestVerifyCode run again; onDismiss clears ToastHelper.bindAliPayShown and stops the
 * timer.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import sdk.game.core.util.ToastUtil;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.PayEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BindAliPayPage extends MyDiagFragment {

  private EditText nameEdit;
  private EditText idEdit;
  private EditText accountEdit;
  private EditText codeEdit;
  private ResendCodeTimer timer;
  private Button getCodeBtn;
  private Button submitBtn;

  private TextView titleText;
  private TextView tipText;

  /**
   * Holds the last captcha returned by the image dialog; the code request itself reads the
   * callback argument directly.
   */
  public Captcha captcha;

  // 0:修改绑定 1:绑定
  private int mode = 1;
  /**
   * Sent with the mode 0 code request and edit call; it is 0 unless setRecordId was called.
   */
  private int recordId;

  /**
   * Returns this so setRecordId and setMode can be chained. Both must run before the dialog is
   * shown, because onCreateView and the click handlers read the values.
   */
  public BindAliPayPage setRecordId(int wallet_to_cash_record_id) {
    this.recordId = wallet_to_cash_record_id;
    return this;
  }

  public BindAliPayPage setMode(int paymentMode) {
    this.mode = paymentMode;
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Outside taps and the back key do not close the dialog; only the close button or a success
    // callback dismisses it.
    this.setCancelable(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // requestFeature must run before the dialog's content is set, so it comes before inflation;
    // requireNonNull throws at once if the dialog has no window.
    Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
    View inflate = LayoutInflater.from(getActivity()).inflate(
        ResourceIds.getLayoutId(getActivity().getApplicationContext(),"bind_alipay_win"),container,false);
    bindViews(inflate);
    // Edit mode skips the lookup and leaves the fields empty for new values; otherwise the current
    // binding is fetched.
    if (mode == 0){
      titleText.setText("修改绑定支付宝");
      submitBtn.setText("修改绑定");
      tipText.setVisibility(View.GONE);
    }else{
      loadUserInfo();
    }

    return inflate;
  }

  public final void loadUserInfo(){
    ToastHelper.fetchBindAlipayInfo(new ResponseHandler() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onSuccess(String requestId, String msg) {
      // On success each field gets a labelled value such as the ID prefix and is locked, and every
      // control for changing the binding is hidden, which leaves a read-only view.
      PayEntry payEntry = new Gson().fromJson(requestId,PayEntry.class);
      idEdit.setText("身份证："+payEntry.getIdcard());
      nameEdit.setText("姓名："+payEntry.getReal_name());
      accountEdit.setText("支付宝："+payEntry.getAccount());
      titleText.setText("我的支付宝");
      nameEdit.setSelection(payEntry.getReal_name().length());
      idEdit.setEnabled(false);
      nameEdit.setEnabled(false);
      accountEdit.setEnabled(false);
      submitBtn.setVisibility(View.GONE);
      codeEdit.setVisibility(View.GONE);
      tipText.setVisibility(View.GONE);
      getCodeBtn.setVisibility(View.GONE);
      }

      @Override
      public void handleResultCode(String resultCode, String message, String data) {
      }
    });
  }

  public final void bindViews(View inflate) {
    ImageView closeBtn = (ImageView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"close_btn"));
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    nameEdit = (EditText) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"set_name"));
    titleText = (TextView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"title"));
    idEdit = (EditText) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"set_id"));
    accountEdit = (EditText) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"set_ali_acc"));
    codeEdit = (EditText) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"set_code"));
    getCodeBtn = (Button) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"get_code"));
    submitBtn = (Button) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"submit"));
    tipText = (TextView) inflate.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"tip"));

    // Tapping the tip opens a dialog that lists the binding rules.
    tipText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ToastHelper.showTip(2,"温馨提示","1、一个支付宝仅可绑定一个账号\n" +
                "2、姓名+证件输入错误将导致提现失败\n" +
                "3、支付宝账号为注册时使用的邮箱或手机号\n" +
                "4、请务必确认信息无误，以免重复修改\n" +
                "5、取消提现将会转为平台币，请谨慎操作");
      }
    });

    getCodeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Edit mode goes through the image captcha first; bind mode requests the code directly
        // with the trimmed name, account and ID.
        if (mode==0){
          requestVerifyCode(recordId);
        }else {
          ToastHelper.requestAlipayCode(
                  nameEdit.getText().toString().trim(),
                  accountEdit.getText().toString().trim(),
                  idEdit.getText().toString().trim(),
                  new ResponseHandler() {
                    @Override
                    public void onSuccess(String requestId, String msg) {
                      ToastUtil.setGravity(Gravity.CENTER,0,0);
                      ToastUtil.show(msg);
                      // Any running countdown is cancelled before a new one replaces it, so two
                      // timers never write to the button at once.
                      if (timer != null) {
                        timer.cancel();
                      }
                      timer = new ResendCodeTimer(60 * 1000,1000);
                      timer.start();
                    }
                  }
          );
        }
      }
    });
    submitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mode==0){
          // Edit call: sends the record id and code along with the trimmed fields, so the server
          // can tie the change to that withdrawal record.
          ToastHelper.editAlipay(
                  recordId,
                  codeEdit.getText().toString().trim(),
                  nameEdit.getText().toString().trim(),
                  accountEdit.getText().toString().trim(),
                  idEdit.getText().toString().trim(),
                  "手机号码",
                  new ResponseHandler() {
                    @Override
                    public void onSuccess(String requestId, String msg) {
                      // Gravity is set before show so the toast appears centered.
                      ToastUtil.setGravity(Gravity.CENTER,0,0);
                      SuspendedWin.getInstance().reloadRoleInfo();
                      ToastUtil.show(msg);
                      // Runs after an edit and reaches RecordWradPage through its static instance,
                      // which must already be set when this success callback runs.
                      RecordWradPage.instance.reset();
                      dismiss();
                    }
                  }
          );
        }else{
          ToastHelper.bindAlipay(
                  codeEdit.getText().toString().trim(),
                  nameEdit.getText().toString().trim(),
                  accountEdit.getText().toString().trim(),
                  idEdit.getText().toString().trim(),
                  new ResponseHandler() {
                    @Override
                    public void onSuccess(String requestId, String msg) {
                      ToastUtil.setGravity(Gravity.CENTER,0,0);
                      // Bind mode refreshes both role and user info before closing, while edit
                      // mode refreshes only role info.
                      SuspendedWin.getInstance().reloadRoleInfo();
                      SuspendedWin.getInstance().reloadUserInfo();
                      ToastUtil.show(msg);
                      dismiss();
                    }
                  }
          );
        }
      }
    });
  }

  private void requestVerifyCode(int recordId) {

    // Runs only while the button shows the initial send label or the retry label written by
    // ResendCodeTimer.onFinish; while seconds are shown, taps are ignored.
    if (getCodeBtn.getText().toString().equals("发送验证码")||getCodeBtn.getText().toString().equals("重试")){
      // Only the account box is checked here; name and ID go to the server as typed.
      if (accountEdit.getText().toString().isEmpty()){
        SdkUtils.showToast("请输入手机号码");
        return;
      }
      // The captcha dialog has no title and can't be cancelled; it calls onCaptchaReady with the
      // entered code and the image key.
      ImgCodeDiaFra imgCodeDiaFra = new ImgCodeDiaFra();
      imgCodeDiaFra.setCancelable(false);
      imgCodeDiaFra.setStyle(DialogFragment.STYLE_NO_TITLE,0);
      imgCodeDiaFra.setListener(new ImgCodeDiaFra.CaptchaListener() {

        @Override
        public void onCaptchaReady(Captcha captchaData) {
          captcha = captchaData;
          // Sends the captcha answer and key together with the fields and recordId, so the code
          // request happens only after the captcha step.
          ToastHelper.requestAlipayCodeWithImage(
                  nameEdit.getText().toString().trim(),
                  accountEdit.getText().toString().trim(),
                  idEdit.getText().toString().trim(),
                  captchaData.getCode(),
                  "androidMini",
                  captchaData.getImgkey(),
                  recordId,
                  new ResponseHandler() {
                    @Override
                    public void onSuccess(String requestId, String msg) {
                      ToastUtil.setGravity(Gravity.CENTER,0,0);
                      ToastUtil.show(msg);
                      if (timer != null) {
                        timer.cancel();
                      }
                      timer = new ResendCodeTimer(60 * 1000,1000);
                      timer.start();
                    }
                  }
          );
        }
      });
      imgCodeDiaFra.show(getFragmentManager(),"codeImg");
    }

  }

  public class ResendCodeTimer extends CountDownTimer {

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public ResendCodeTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    public final String millisToTime(Long time){
      // ss keeps only the seconds field, so 59,400 ms shows "59" and a full 60,000 ms would show
      // "00".
      SimpleDateFormat formatter = new SimpleDateFormat("ss", Locale.CHINA);
      return formatter.format(new Date(time));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {
      // Shows the remaining seconds followed by "s" on the get-code button.
      getCodeBtn.setText(millisToTime(l) + "s");
    }

    @Override
    public void onFinish() {
      // The retry label matches one of the two strings requestVerifyCode accepts, so the next tap
      // can request a code again.
      getCodeBtn.setText("重试");
      getCodeBtn.setEnabled(true);
    }
  }
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Resets ToastHelper's shared bindAliPayShown flag and stops the countdown so no tick writes
    // to a dismissed view.
    ToastHelper.bindAliPayShown = false;
    if (timer != null) {
      timer.cancel();
    }
  }
}
