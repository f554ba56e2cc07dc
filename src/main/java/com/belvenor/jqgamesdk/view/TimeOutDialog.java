/*
 * A blocking dialog with a tips text, an exit entry and a real-name entry. It closes neither on
 * back nor on an outside touch. Exit calls GameHandler.exitGame, and the real-name entry calls the
 * listener and is shown only while GameConfig.realNamePassed is false. Both choices dismiss the
 * dialog.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

public class TimeOutDialog extends Dialog implements View.OnClickListener {

    private OnClickListener mOnClickListener;

    public TimeOutDialog(Context context, OnClickListener onClickListener) {
        // The theme is looked up by name as the "my_dialog" style resource.
        super(context, AppUtils.getResourceId("my_dialog","style"));
        mOnClickListener = onClickListener;
    }

    private TextView tvTips;
    private TextView tvRealName;
    private TextView tvExit;

    @Override
    public void onClick(View v) {
        // View ids are resolved by name on each click; a click on any other view only dismisses
        // the dialog.
        if (v.getId() == AppUtils.getResourceId("confirm_exit_tv", "id")) {

            GameHandler.exitGame();
        } else if (v.getId() == AppUtils.getResourceId("go_to_real_name_tv","id")) {
            if (mOnClickListener != null) {
                mOnClickListener.onClickRealName();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppUtils.getResourceId("dialog_times_tips", "layout"));
        setCanceledOnTouchOutside(false);
        // With both flags off, the two text entries are the only way to close the dialog.
        setCancelable(false);
        initView();
    }

    private void initView() {
        tvTips = (TextView) findViewById(AppUtils.getResourceId("time_out_tips_tv", "id"));
        tvExit = (TextView) findViewById(AppUtils.getResourceId("confirm_exit_tv","id"));
        tvRealName = (TextView) findViewById(AppUtils.getResourceId("go_to_real_name_tv", "id"));

        //已实名则不再显示实名认证入口
        if (GameConfig.realNamePassed) {
            tvTips.setText(AppUtils.getString(AppUtils.getResourceId("times_out_not_adult_tips", "string")));
            tvRealName.setVisibility(View.GONE);
        } else {
            tvTips.setText(AppUtils.getString(AppUtils.getResourceId("times_out_not_real_name_tips", "string")));
            tvRealName.setVisibility(View.VISIBLE);
        }

        tvExit.setOnClickListener(this);
        tvRealName.setOnClickListener(this);
    }


    public interface OnClickListener {
        void onClickRealName();
    }
}
