/*
 * Activity that submits a real name and an ID card number for account verification. Confirm checks
 * locally that a name is present and that the ID is present and exactly 18 characters long, then
 * posts both to the bindId endpoint. On success it shows a toast, returns RESULT_OK and closes;
 * the back icon closes without setting a result.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

public class BindRealNameAct extends Activity {

    public TextView name;
    public TextView cardnum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getApplicationContext(),"act_bind_real_name"));
        name=(TextView)findViewById(ResourceIds.getViewId(getApplicationContext(),"name"));
        cardnum=(TextView)findViewById(ResourceIds.getViewId(getApplicationContext(),"cardnum"));
        findViewById(ResourceIds.getViewId(getApplicationContext(),"iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceIds.getViewId(getApplicationContext(),"confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure; for example, an empty name shows only the name
                // prompt even if the ID is empty too. Only the ID's length is checked, so any 18
                // characters pass.
                if (name.getText().toString().isEmpty()){
                    SdkUtils.showToast("请输入真实姓名");
                }else if (cardnum.getText().toString().isEmpty()){
                    SdkUtils.showToast("请输入身份证号");
                }else if (cardnum.getText().toString().length()!=18){
                    SdkUtils.showToast("请输入正确的身份证号");
                }else {
                    HttpRequest request = HttpRequest.create("https://api.example/?ct=azmember&ac=bindId");
                    request.addParam("realname", name.getText().toString());
                    request.addParam("idNumber", cardnum.getText().toString());
                    request.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            SdkUtils.showToast("绑定成功");

                                // Without this call the caller would receive the default cancelled
                                // result, just as it does when the back icon is used.
                                setResult(RESULT_OK);
                                finish();

                        }
                    });
                }


            }
        });
    }
}
