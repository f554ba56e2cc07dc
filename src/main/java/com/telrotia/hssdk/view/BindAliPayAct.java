/*
 * Shows a screen where the user binds a payment account by real name, ID-card number and account,
 * confirmed with a server-sent verification code. onCreate inflates the layout, bindViews finds
 * the views and wires the back, get-code and bind buttons, and loadBindInfo asks the server for
 * any existing binding. The string extra wallet_to_cash_record_id switches every request between a
 * first binding and editing the binding tied to that record. With the extra, look is 1, the code
 * request sends type 1 plus the record id, and submit uses the editBindAlipay action instead of
 * bindAlipay. SendCodeTimer writes its countdown on the get-code button, and sendBindCode reads
 * that label to decide whether a new code may be requested.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.PayEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindAliPayAct extends Activity {

  /**
   * bindViews sets these view fields from ids looked up by name at run time, so they stay null
   * until onCreate has called it; any method that touches them must run after that.
   */
  public EditText nameEdit;
  public EditText cardNumEdit;
  public TextView titleText;
  public TextView getCodeBtn;
  public LinearLayout getCodeLayout;
  public TextView tipText;
  public FreeText bindBtn;
  public EditText codeEdit;
  public EditText payNameEdit;

  /**
   * Created only after the server accepts a code request, so it is null until then; onDestroy
   * checks for that.
   */
  private SendCodeTimer timer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.getLayoutId(getApplicationContext(), "act_bind_alipay"));
    bindViews();
    // Runs after bindViews because both the request and its callbacks read and write the bound
    // views.
    loadBindInfo();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops pending ticks so onTick and onFinish never write to the button of a destroyed
    // activity.
    if (timer != null) timer.cancel();
  }
  /**
   * Counts down the resend delay on the get-code button, which it reaches through the enclosing
   * activity.
   */
  public class SendCodeTimer extends CountDownTimer {

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public SendCodeTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    public final String millisToTime(Long time){
      // The ss pattern keeps only the seconds field of the date built from the millisecond count,
      // so 58,400 ms becomes "58"; counts of a minute or more wrap around.
      SimpleDateFormat formatter = new SimpleDateFormat("ss");
      return formatter.format(new Date(time));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {
      // With the 59,000 ms duration and 1,000 ms interval used by sendBindCode, the label steps
      // down from about 59 seconds to 1.
      getCodeBtn.setText(millisToTime(l) + "秒后重发");
    }

    @Override
    public void onFinish() {
      // Restoring this exact text reopens sendBindCode, which compares the label against the same
      // string.
      getCodeBtn.setText("获取验证码");
    }
  }

  public final void bindViews(){
    titleText = (TextView)findViewById(ResourceIds.getViewId(getApplicationContext(),"title"));
    nameEdit = (EditText)findViewById(ResourceIds.getViewId(getApplicationContext(),"name"));
    cardNumEdit = (EditText)findViewById(ResourceIds.getViewId(getApplicationContext(),"cardnum"));
    getCodeBtn = (TextView)findViewById(ResourceIds.getViewId(getApplicationContext(),"getCode"));
    getCodeLayout = (LinearLayout)findViewById(ResourceIds.getViewId(getApplicationContext(),"ll_getcode"));
    tipText = (TextView)findViewById(ResourceIds.getViewId(getApplicationContext(),"tip"));
    bindBtn = (FreeText)findViewById(ResourceIds.getViewId(getApplicationContext(),"bind"));
    codeEdit = (EditText)findViewById(ResourceIds.getViewId(getApplicationContext(),"code"));
    payNameEdit = (EditText)findViewById(ResourceIds.getViewId(getApplicationContext(),"payname"));
    View ivClose = findViewById(ResourceIds.getViewId(getApplicationContext(),"iv_back"));
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    getCodeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sendBindCode();
      }
    });

    bindBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitBind();
      }
    });
  }

  public final void loadBindInfo(){
    HttpRequest req = HttpRequest.create("https://www.sdkserver.example/?ct=azmember&ac=getUserBindAlipayInfo");
    // Reads the account box right after bindViews, so it sends whatever text the layout put there.
    req.addParam("account",payNameEdit.getText().toString());
    // look is "1" when the activity was started with a record id (edit flow) and "0" otherwise.
    req.addParam("look",getIntent().getStringExtra("wallet_to_cash_record_id")!=null ? "1" : "0");
    req.post2(new ResponseHandler() {
      @Override
      public void handleResultCode(String resultCode, String message, String data) {
        // Sets the bind title here; onSuccess replaces it with the my-account title when a binding
        // comes back.
        titleText.setText("绑定支付宝");
      }

      @Override
      public void onSuccess(String requestId, String msg) {
        // The first callback argument is parsed as the JSON body and mapped onto PayEntry.
        PayEntry payEntry = new Gson().fromJson(requestId,PayEntry.class);
        cardNumEdit.setText(payEntry.getIdcard());
        nameEdit.setText(payEntry.getReal_name());
        payNameEdit.setText(payEntry.getAccount());
        titleText.setText("我的支付宝");
        nameEdit.setSelection(payEntry.getReal_name().length());
        // Without a record id the existing binding is only displayed: the fields are locked, and
        // the bind button, tip and code row are hidden. With a record id the fields stay editable
        // so the user can change them.
        if (getIntent().getStringExtra("wallet_to_cash_record_id")==null){
          cardNumEdit.setEnabled(false);
          nameEdit.setEnabled(false);
          payNameEdit.setEnabled(false);
          bindBtn.setVisibility(View.GONE);
          tipText.setVisibility(View.GONE);
          getCodeLayout.setVisibility(View.GONE);
        }
      }
    });
  }

  private void submitBind(){

    // The checks run in this order and stop at the first empty field, so each tap shows at most
    // one toast and sends nothing.
    if (nameEdit.getText().toString().isEmpty()){
      SdkUtils.showToast("请输入姓名");
      return;
    }
    if (codeEdit.getText().toString().isEmpty()){
      SdkUtils.showToast("请输入验证码");
      return;
    }
    if (payNameEdit.getText().toString().isEmpty()){
      SdkUtils.showToast("请输入支付宝账号");
      return;
    }
    if (cardNumEdit.getText().toString().isEmpty()){
      SdkUtils.showToast("请输入身份证号");
      return;
    }

    HttpRequest req;

    // With a record id the edit action is used and the id is sent along; otherwise a new binding
    // is created. Both branches send the same name, account, ID and code fields.
    if (getIntent().getStringExtra("wallet_to_cash_record_id")!=null){
      req = HttpRequest.create("https://www.sdkserver.example/?ct=azmember&ac=editBindAlipay");
      req.addParam("wallet_to_cash_record_id",getIntent().getStringExtra("wallet_to_cash_record_id"));
      req.addParam("name",nameEdit.getText().toString());
      req.addParam("account",payNameEdit.getText().toString());
      req.addParam("idcard",cardNumEdit.getText().toString());
      req.addParam("code",codeEdit.getText().toString());
    }else{
      req  = HttpRequest.create("https://www.sdkserver.example/?ct=azmember&ac=bindAlipay");
      req.addParam("name",nameEdit.getText().toString());
      req.addParam("account",payNameEdit.getText().toString());
      req.addParam("idcard",cardNumEdit.getText().toString());
      req.addParam("code",codeEdit.getText().toString());
    }

    req.post2(new ResponseHandler() {
      @Override
      public void onSuccess(String s, String s1) {
        SdkUtils.showToast("绑定成功");
        // Reports RESULT_OK to a caller that started this activity for a result before the screen
        // closes.
        setResult(RESULT_OK);
        finish();
      }
    });


  }

  private void sendBindCode(){
    // The button label doubles as state: only the idle text written by onFinish lets a request
    // through, so taps during the countdown do nothing.
    if (getCodeBtn.getText().toString().equals("获取验证码")){

      // Validation order here is account, then name, then ID number; the first empty field stops
      // the request.
      if (payNameEdit.getText().toString().isEmpty()){
        SdkUtils.showToast("请输入您的支付宝号");
        return;
      }

      if (nameEdit.getText().toString().isEmpty()){
        SdkUtils.showToast("请输入姓名");
        return;
      }

      if (cardNumEdit.getText().toString().isEmpty()){
        SdkUtils.showToast("请输入身份证号");
        return;
      }

      HttpRequest req = HttpRequest.create("https://www.sdkserver.example/?ct=azmember&ac=bindAlipaySendCode");

      req.addParam("name",nameEdit.getText().toString());
      req.addParam("idcard",cardNumEdit.getText().toString());
      req.addParam("account",payNameEdit.getText().toString());

      // type tells the server which flow the code is for: "1" with a record id (edit), "0" for a
      // first binding.
      if (getIntent().getStringExtra("wallet_to_cash_record_id")!=null){
        req.addParam("wallet_to_cash_record_id",getIntent().getStringExtra("wallet_to_cash_record_id"));
        req.addParam("type","1");
      }else{
        req.addParam("type","0");
      }

      req.post2(new ResponseHandler() {
        @Override
        public void onSuccess(String s, String s1) {
          // The countdown starts only after the server accepts the request, so a failed send
          // leaves the button idle for another try; the toast shows the server's message.
          timer = new SendCodeTimer(59 * 1000, 1000);
          timer.start();
          SdkUtils.showToast(s1);
        }
      });
    }
  }

}
