/*
 * Shows a sized, percent-positioned floating image button in a borderless, undimmed dialog, with a
 * countdown that closes the dialog when it ends. A caller gets an instance from getCurrent, sets
 * its arguments and calls show. show parses width, height and activity id from the arguments,
 * enforces a 60 dp minimum on width and height, reads percent positions from HSSDK.dialogMap and
 * stores the instance as current. onCreateView builds the button and timer from the same
 * arguments, onStart turns dp sizes and percentages into window params, and dismiss clears current
 * and cancels the timer.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import com.bumptech.glide.Glide;
import com.telrotia.hssdk.notproguard.HSUtil;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeDialogFraRepNew extends MyDiagFragment {
    public Window window;
    public DragFloatActionButton dragButton;
    public RepTimerLabel timer;
    /**
     * Percent positions are read from HSSDK.dialogMap in show. They stay 0, or keep what an
     * earlier show stored on this instance, when the activity id is not in the map.
     */
    public int topPercent = 0;
    public int leftPercent = 0;
    public String widthText;
    public String heightText;
    /**
     * Sizes in dp are taken from the integer part of the width and height arguments; after show
     * they are at least 60.
     */
    public int widthDp;
    public int heightDp;
    public String activityId = "0";
    public WindowManager.LayoutParams layoutParams;

    public static TimeDialogFraRepNew current;

    /**
     * Creates and stores a fresh instance with no arguments when none is stored. The caller must
     * set arguments before show, which reads them.
     */
    public static TimeDialogFraRepNew getCurrent() {
        if (current != null) {
            return current;
        } else {
            current  = new TimeDialogFraRepNew();
            return current;
        }
    }

    public static void dismissCurrent() {
        Log.e("111111111", "noShow" );
        if (current != null) {
            current.dismiss();
        }
    }

    /**
     * hideButton and showButton do nothing until onCreateView has created the button.
     */
    public void hideButton(){
        if (dragButton != null) {
            dragButton.setIsShow(false);
        }
    }
    public void showButton(){
        if (dragButton != null) {
            dragButton.setIsShow(true);
        }
    }

    @Override
    public void dismiss() {
        Log.e("TIme...", "dismiss");
        try {
            // A failure here is logged and swallowed, so current is still cleared and the timer
            // still cancelled.
            dismissAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
            SdkLogger.logDebug(e.getMessage());
        }
        current = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getDialog can return null, in which case window stays unset.
        if (getDialog() != null){
            window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("dragFloatActionButton", "onCreateView");
        View v = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_test_more"), container, false);

        dragButton = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "drag_more"));

        // window and layoutParams are not yet set on first creation, since onActivityCreated and
        // onStart run later; onStart passes them to the button again.
        dragButton.setWindow(window);
        dragButton.setWindowParams(layoutParams);
        // This local shadows the field and holds the button's own view size, 18 dp smaller than
        // the window on each axis. For example, 120 x 80 dp gives 102 x 62 dp.
        ViewGroup.LayoutParams layoutParams = dragButton.getLayoutParams();
        layoutParams.height = HSUtil.dp2px(HSSDK.getActivity(),(heightDp-18));
        layoutParams.width = HSUtil.dp2px(HSSDK.getActivity(),(widthDp-18));
        dragButton.setLayoutParams(layoutParams);
        dragButton.setType(3);
        // The second setUrl argument is the "type" argument, which is 0 when absent.
        dragButton.setUrl(getArguments().getString("url"),getArguments().getInt("type"));
        dragButton.setActivityID(getArguments().getString("activity_id"));
        // Defaults to 1, so the countdown text shows unless the caller passes 0.
        int isShowCountdown = getArguments().getInt("is_show_countdown", 1);
        Glide.with(this).load(getArguments().getString("img")).into(dragButton);


        TextView timeView = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "time"));
        // The seconds are widened to long before the multiplication by 1000, so the product is
        // computed in long arithmetic. For example, 45 gives 45000 ms.
        Long endTimeCount = (long) getArguments().getInt("time", 0);
        if (endTimeCount > 0) {
            timeView.setVisibility(View.VISIBLE);
            // The tick interval is 1 ms. owner is set before start so that onFinish can dismiss
            // this dialog.
            timer = new RepTimerLabel(endTimeCount * 1000, 1, timeView,isShowCountdown);
            timer.owner = this;
            timer.start();
        }
        return v;
    }

    public static class RepTimerLabel extends CountDownTimer {
        public TextView label;
        public int displayMode;
        public TimeDialogFraRepNew owner;
        public RepTimerLabel(long millisInFuture, long countDownInterval, TextView label, int isShowCountdown) {
            super(millisInFuture, countDownInterval);
            this.label = label;
            this.displayMode = isShowCountdown;
        }

        @Override
        public void onFinish() {
            label.setVisibility(View.GONE);
            // Closes the dialog this timer belongs to.
            owner.dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // minutes holds whole hours. For example, 5400000 ms gives 1 and "30:00", shown as
            // "1:30:00".
            Long minutes = millisUntilFinished / 3600000;
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String remain = dateFormat.format(new Date(millisUntilFinished));
            // 倒计时显示模式 0=不显示，其他=显示
            if (displayMode == 0){
                label.setVisibility(View.GONE);
            }else {
                String time = String.format("%s:%s", minutes, remain);
                label.setText(time);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("dragFloatActionButton", "onStart");
        layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;
        // The MATCH_PARENT values are replaced at once, so the window ends up as widthDp x
        // heightDp converted to pixels.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height =  HSUtil.dp2px(HSSDK.getActivity(),heightDp);
        layoutParams.width =  HSUtil.dp2px(HSSDK.getActivity(),widthDp);
        Log.e("windowParams.x_1", HSUtil.getScreenWidth()+"-"+HSUtil.getScreenHeight());
        Log.e("windowParams.x_2", HSUtil.dp2px(HSUtil.getScreenWidth())+"-"+HSUtil.dp2px(HSUtil.getScreenHeight()));
        Log.e("windowParams.x_3", HSUtil.dp2px(leftPercent)+"+++"+HSUtil.dp2px(topPercent));
        // Maps a percentage from 0 to 100 onto an offset from minus half to plus half the screen,
        // so 50 gives 0. For example, width 1080 and leftPercent 25 give 270 - 540 = -270.
        int XIndex = ((HSUtil.getScreenWidth()*leftPercent/100)-(HSUtil.getScreenWidth()/2));
        int YIndex = ((HSUtil.getScreenHeight()*topPercent/100)-(HSUtil.getScreenHeight()/2));
        Log.e("windowParams.x_3", XIndex+"+++"+YIndex);
        layoutParams.x = XIndex;
        layoutParams.y = YIndex;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Outside touches pass to the windows behind, and this window takes no key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(layoutParams);
        // The button receives the finished params and window here because they were unset when
        // onCreateView ran.
        if (dragButton != null){
            Log.e("dragFloatActionButton", layoutParams.width+"--"+layoutParams.height);
            dragButton.setWindowParams(layoutParams);
            dragButton.setWindow(window);
        }
        
    }


    @Override
    public void onDestroyView() {
        // Cancels ticks before the label's view is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Arguments must already be set, and width and height must be present and begin with
        // digits. For example, "120.5" keeps "120"; anything else makes parseInt throw.
        widthText = getArguments().getString("width");
        heightText = getArguments().getString("height");
        widthDp = Integer.parseInt(widthText.split("\\.")[0]);
        heightDp = Integer.parseInt(heightText.split("\\.")[0]);
        activityId = getArguments().getString("activity_id");

        // 判断宽高最小60
        if (widthDp<=60){
            widthDp = 60;
        }
        if (heightDp<=60){
            heightDp = 60;
        }
        // 计算百分比位置
        if (HSSDK.dialogMap.containsKey(activityId)){
            // Position strings are also cut at the first dot, so "25.5" becomes 25.
            topPercent = Integer.parseInt(HSSDK.dialogMap.get(activityId).getPosition_top().split("\\.")[0]);
            leftPercent = Integer.parseInt(HSSDK.dialogMap.get(activityId).getPosition_left().split("\\.")[0]);
        }
        Log.e("dragFloat_top", "show"+ topPercent);
        Log.e("dragFloat_left", "show"+ leftPercent);
        // Stored before super.show, so getCurrent and dismissCurrent see this instance from the
        // moment it is added.
        current = this;
        super.show(manager, tag);
    }


}
