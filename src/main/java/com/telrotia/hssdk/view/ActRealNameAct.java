/*
 * Shows the stored real name and ID card number. onCreate binds the two fields, posts to the
 * real-name endpoint, and fills the name and card number from the reply; the back button finishes
 * the screen.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.UserNameData;

public class ActRealNameAct extends Activity {

    /**
     * These fields start empty and are filled only by the request's success callback.
     */
    public EditText nameEdit, cardNumEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "act_real_name"));
        nameEdit = findViewById(ResourceIds.getViewId(getApplicationContext(), "name"));
        cardNumEdit = findViewById(ResourceIds.getViewId(getApplicationContext(), "cardnum"));

        // Sent after both fields are bound, because the callback writes straight into them.
        HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getUserRealNameAndIdcard")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String responseJson, String msg) {
                        UserNameData data = new Gson().fromJson(responseJson, UserNameData.class);
                        cardNumEdit.setText(data.getIdcard());
                        nameEdit.setText(data.getReal_name());
                    }
                });


        findViewById(ResourceIds.getViewId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
