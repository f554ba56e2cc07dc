/*
 * Shows a floating image button in a borderless, undimmed dialog window, with an optional
 * countdown label. showDialog keeps one instance in the static current field, closing any earlier
 * one, and passes the image, link and seconds as arguments that onCreateView reads.
 * onActivityCreated takes the dialog window, onStart sizes and positions it from posX/posY and
 * hands the window and its params to the drag button, and dismiss or onDestroyView cancel the
 * timer. When the countdown runs out, only its label is hidden and the dialog stays up.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import com.bumptech.glide.Glide;
import com.telrotia.hssdk.notproguard.HSUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeDialogFra extends MyDiagFragment {
    public DragFloatActionButton dnd;
    public Window window;
    public TimerLabel timer;
    /**
     * posX and posY are static, so a position outlives a single dialog instance; onStart treats 0
     * as unset and uses its default instead.
     */
    public static int posX;
    public static int posY;
    public WindowManager.LayoutParams windowParams;
    /**
     * Holds the instance opened by showDialog; dismiss clears it, so dismissCurrent does nothing
     * after that.
     */
    public static TimeDialogFra current;

    /**
     * time is in seconds, and a value of 0 or less shows no countdown. The dialog stored in
     * current is dismissed before the new one replaces it.
     */
    public static void showDialog(FragmentManager supportFragment, String str, String url, int time) {
        if (current != null) {
            current.dismiss();
            current = null;
        }
        current = new TimeDialogFra();
        Bundle arg = new Bundle();
        arg.putString("img", str);
        arg.putString("url", url);
        arg.putInt("time", time);
        current.setArguments(arg);
        current.show(supportFragment, "tim");
    }

    public static void dismissCurrent() {
        if (current != null)
            current.dismiss();
    }

    @Override
    public void dismiss() {
        // Allowing state loss keeps the dismissal from throwing when it runs after the activity
        // has saved its state.
        dismissAllowingStateLoss();
        current = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // requestFeature only works before the window's content is set, so it runs ahead of the
        // superclass call.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; it goes away through dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_test"), container, false);

        dnd = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "drag"));

        // window and windowParams are still unset the first time this runs, because
        // onActivityCreated and onStart come after onCreateView; onStart passes them to the button
        // again.
        dnd.setWindow(window);
        dnd.setWindowParams(windowParams);
        dnd.setType(3);
        dnd.setUrl(getArguments().getString("url"),1);
        Glide.with(this).load(getArguments().getString("img")).into(dnd);

        TextView time = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "time"));
        int timeI = getArguments().getInt("time", 0);
        if (timeI > 0) {
            time.setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds with a one-second tick. For example, time 90 runs
            // for 90000 ms, and the first tick shows 0:01:30.
            timer = new TimerLabel(timeI * 1000, 1000, time);
            timer.start();
        }
        return v;
    }

    public static class TimerLabel extends CountDownTimer {
        public TextView label;

        public TimerLabel(long millisInFuture, long countDownInterval, TextView label) {
            super(millisInFuture, countDownInterval);
            this.label = label;

        }

        @Override
        public void onFinish() {
            // Only the label is hidden; the dialog stays open after the countdown ends.
            label.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first field is whole hours (millis / 3600000), and "mm:ss" formats the rest
            // within the hour in UTC. For example, 3725000 ms shows as "1:02:05".
            int minutes = (int) millisUntilFinished / 3600000;
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String remain = dateFormat.format(new Date(millisUntilFinished));
            String time = String.format("%s:%s", minutes, remain);
            label.setText(time);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With no stored position, x starts at the full screen width and y at minus 80 dp. A
        // stored 0 also falls back to these values.
        windowParams.x = posX == 0 ? HSUtil.getScreenWidth() : posX;
        windowParams.y = posY == 0 ? -HSUtil.dp2px(80.0f) : posY;
        windowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key input away from this window.
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(windowParams);
        // dnd is null if no view was created. Otherwise it receives the params filled in above,
        // which onCreateView could not give it.
        if (dnd != null) {
            dnd.setWindowParams(windowParams);
            dnd.setWindow(window);
        }
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            // Stops further ticks from writing to a label whose view is being destroyed.
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment and commits while allowing state loss, so showing it after the
        // activity saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
