/*
 * Shows a draggable floating button in a dialog fragment, shared through a static instance, and
 * closes it when the button is dropped on a hide zone near the bottom of the screen.
 * onActivityCreated captures the dialog window, and onStart sizes, positions and flags it, then
 * gives the window and its params to the button. onCreateView inflates the button, starts two
 * network requests and installs the touch listener. The icon request loads the button image, and
 * the wallet request shows or hides the button based on the voucher count. While dragging, a
 * separate hide-area view added through the WindowManager gives feedback, and it is removed on
 * release and on destroy. onDismiss clears the static instance, and show sets it again.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import client.game.core.ui.ToastHelper;
import com.telrotia.hssdk.notproguard.HSUtil;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.entity.WalletInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TestDialogFra extends MyDiagFragment {
    /**
     * Cleared in onDestroy and onDismiss.
     */
    public static boolean floatShowing;
    /**
     * Assigned by getInstance, onCreate and show, and cleared by onDismiss. A getInstance call
     * after a dismiss therefore creates a new fragment.
     */
    private static TestDialogFra instance;
    public FloatButton floatButton;
    private ImageView hideIcon;
    public Window window;
    public WindowManager.LayoutParams layoutParams;
    private int posX = 0;
    private int posY = 0;
    private int downX;
    private int downY;
    private int touchSlop;
    private boolean dragged;
    /**
     * Read in onStart; a value of 0 means "use the default position", so 0 itself cannot be
     * restored.
     */
    public static int savedX;
    public static int savedY;
    private TextView hideText;
    private ViewGroup hideArea;
    private float downRawX;
    private float downRawY;
    private WindowManager windowManager;

    public TestDialogFra() {
    }

    /**
     * Lazily creates the shared fragment. It is not shown until show is called on it.
     */
    public static TestDialogFra getInstance() {
        if (instance == null) {
            instance = new TestDialogFra();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, which happens inside
        // super.onActivityCreated, so the order here matters.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setDimAmount(0);
        // Back presses and outside touches cannot dismiss the dialog; only dropping the button on
        // the hide zone dismisses it here.
        setCancelable(false);
        instance = this;

        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        Log.d("scaledTouchSlop","获取当前的 Log.d(\"scaledTouchSlop\",\"\");"+touchSlop);

        if (floatButton != null) {
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before onActivityCreated and onStart, where window and layoutParams are
        // assigned, so onStart hands both to the button again.
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dialog_float"), container, false);

        floatButton = (FloatButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "drag"));
        floatButton.setWindow(window);
        floatButton.setWindowParams(layoutParams);
        floatButton.setShouldInHalf(true);

        refreshData();
        setupTouchListener();
        return view;
    }

    /*
    设置icon图片
     */
    public void refreshData() {
        Log.d("ADManager", "登录成功刷新数据" + PrefsStore.getInstance().getString("rediconurl"));
        fetchIconUrl();
        loadVoucherState();
    }

    public void loadVoucherState() {

        // On success, a voucher count above 0 stores true under "redvocershow" and passes true to
        // the button's setIsShow; otherwise both get false.
        HttpRequest.create("https://www.gamesdk.example/mobile/AppGame/wallet")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        WalletInfo wallet = new Gson().fromJson(data, WalletInfo.class);
                        if (wallet.getVoucherCount() > 0) {
                            PrefsStore.getInstance().putBoolean("redvocershow", true, true);
                            if (floatButton != null) {
                                floatButton.setIsShow(true);
                            }
                        } else {
                            PrefsStore.getInstance().putBoolean("redvocershow", false, true);
                            if (floatButton != null) {
                                floatButton.setIsShow(false);
                            }
                        }
                    }

                    @Override
                    public void onSdkLoginInfo(HSLoginInfo info) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        floatShowing = false;
        removeHideArea();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        floatShowing = false;
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        addHideArea();
    }

    /**
     * Runs on every start, so the window is repositioned from savedX and savedY each time the
     * dialog becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: with savedX 0 on a 1080-pixel-wide screen where 44dp is 132 px, x is 1080 - 132
        // = 948.
        layoutParams.x = savedX == 0 ? HSUtil.getScreenWidth() - HSUtil.dp2px(44f) : savedX;
        layoutParams.y = savedY == 0 ? -50 : savedY;
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL together with NOT_FOCUSABLE lets touches outside the button's window
        // reach the activity underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(layoutParams);
        if (null != floatButton) {
            floatButton.setShouldInHalf(true);
            floatButton.setWindowParams(layoutParams);
            floatButton.setWindow(window);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        SdkLogger.logDebug("testDialogFra--3" + (instance==null));
        if (instance == null) {
            instance = this;
        }
    }

    public void fetchIconUrl() {
        Log.d("ADManager", "initData");

        // On success, the icon URL is saved under "rediconurl" and loaded. Result codes "404" and
        // "401" still carry an "iconUrl" field in data. Malformed JSON is printed, and the icon is
        // left unchanged.
        ToastHelper.fetchActivityIndex(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                RedPacketEntry entry = new Gson().fromJson(data, new TypeToken<RedPacketEntry>() {
                }.getType());
                Log.d("ADManager", "获取红包信息成功" + entry.getIconUrl());
                PrefsStore.getInstance().putString("rediconurl", entry.getIconUrl());
                loadIcon(entry.getIconUrl());
            }

            @Override
            public void handleResultCode(String code, String msg, String data) {
                super.handleResultCode(code, msg, data);
                if ("404".equals(code) || "401".equals(code)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String iconUrl = object.getString("iconUrl");
                        PrefsStore.getInstance().putString("rediconurl", iconUrl);
                        loadIcon(iconUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Glide.with(activity) ties the image request to the activity's lifecycle, so both the button
     * and the activity must exist.
     */
    public void loadIcon(String iconUrl) {
        if (floatButton != null && getActivity() != null) {
            Glide.with(getActivity())
                    .load(iconUrl)
                    .into(floatButton);
        } else {
            Log.d("ADManager", "dragFloatActionButton为空" + iconUrl);
        }
    }

    /**
     * Called from setupTouchListener, onResume and each ACTION_DOWN; the guard keeps one attached
     * copy, and a new view is inflated only after the old one was removed.
     */
    public void addHideArea() {
        // the hide area is still attached, so it is not added a second time
        if (hideArea != null && hideArea.getParent() != null)
            return;
        hideArea = (ViewGroup) LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity(),
                "float_bottom_hid"), null);

        hideArea.findViewById(ResourceIds.getViewId(getActivity(), "huo_sdk_hide_area"));
        hideIcon = (ImageView) hideArea.findViewById(ResourceIds.getViewId(getActivity(), "huo_sdk_iv_hide"));
        hideText = (TextView) hideArea.findViewById(ResourceIds.getViewId(getActivity(), "huo_sdk_hide_text"));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 14;
        params.format = PixelFormat.RGBA_8888;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // Placed at the screen's bottom edge across the full width, and kept GONE until a drag
        // passes touchSlop.
        params.y = HSUtil.getScreenHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        hideArea.setVisibility(View.GONE);
        windowManager.addView(hideArea, params);
    }

    /**
     * A non-null window token means the view is attached; removing a view that is not attached is
     * skipped.
     */
    public void removeHideArea() {
        if (windowManager != null && hideArea != null && hideArea.getWindowToken() != null)
            windowManager.removeView(hideArea);

    }

    public void hideFloatButton() {
        if (null != floatButton) {
            floatButton.setIsShow(false);
            SuspendedWin.getInstance().hideUserCenter();
        }
    }

    /**
     * The flag is stored even when the button does not exist yet. The user-center call happens
     * only when it does.
     */
    public void showFloatButton() {
        PrefsStore.getInstance().putBoolean("redvocershow", true, true);
        if (null != floatButton) {
            floatButton.setIsShow(true);
            SuspendedWin.getInstance().showUserCenter();
        }
    }

    /*
    设置红包触碰监听
     */
    private void setupTouchListener() {
        // The WindowManager is fetched before addHideArea, which needs it to add the overlay.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        addHideArea();

        floatButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ADManager", event.getAction() + "");
                int action = event.getAction();
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        addHideArea();
                        TestDialogFra.this.downRawX = event.getRawX();
                        TestDialogFra.this.downRawY = event.getRawY();
                        downX = rawX;
                        downY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        dragged = true;
                        // Subtracting half the button's size centers the button on the finger for
                        // the hide-zone test.
                        posX = (int) event.getRawX() - floatButton.getMeasuredWidth() / 2;
                        posY = (int) event.getRawY() - floatButton.getMeasuredHeight() / 2;
                        int dx = rawX - downX;
                        int dy = rawY - downY;
                        // Example: dx 2, dy 1 gives sqrt(5) truncated to 2, below 3.
                        int distance = (int) Math.sqrt(dx * dx + dy * dy);


                        // Moves within 3 pixels of the down point set touchSlop to 300 for later
                        // checks and skip the rest of this event.
                        if (distance < 3) {
                            touchSlop = 300;

                            break;
                        }
                        // The hide area appears once the finger has moved at least touchSlop along
                        // either axis from the down point.
                        if (Math.abs(TestDialogFra.this.downRawX - event.getRawX()) >= touchSlop
                                || Math.abs(TestDialogFra.this.downRawY - event.getRawY()) >= touchSlop) {
                            hideArea.setVisibility(View.VISIBLE);
                        }

                        if (checkInHideZone(posX, posY)) {
                            hideIcon.setImageResource(ResourceIds.getDrawableId(getActivity(), "game_sdk_float_hide_acitve"));
                            hideText.setText("立即关闭悬浮球");
                            hideText.setTextColor(Color.parseColor("#FF7F00"));
                        } else {
                            hideIcon.setImageResource(ResourceIds.getDrawableId(getActivity(), "game_sdk_float_hide_normal"));
                            hideText.setText("拖入该区域，关闭悬浮球");
                            hideText.setTextColor(0xffffffff);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        posX = (int) event.getRawX() - floatButton.getMeasuredWidth() / 2;
                        // On release, the hit point sits 25 pixels higher than during the move, so
                        // the drop test differs slightly from the highlight test.
                        posY = (int) event.getRawY() - floatButton.getMeasuredHeight() / 2 - 25;
                        hideArea.setVisibility(View.GONE);
                        removeHideArea();
                        if (checkInHideZone(posX, posY)) {
                            hideIcon.setImageResource(ResourceIds.getDrawableId(getActivity(), "game_sdk_float_hide_normal"));
                            // Dismissing runs onDismiss, which clears instance and floatShowing.
                            // The toast tells the user the button returns on the next launch.
                            instance.dismiss();
                            SdkUtils.showToast("悬浮球已关闭，待下次启动游戏时将会重新弹出");
                            if (hideArea.getWindowToken() != null) {
                                windowManager.removeView(hideArea);
                            }
                        }

                        break;

                }
                return false;
                /*
                * 这里的return false表示继续传递，允许View继续处理整个事件
                * return true表示接收时间，所有的事件处理只能自己处理，零星事件不能被其他时间处理
                * */
            }
        });
    }

    /**
     * Bounds are inclusive. Example: width 1080, height 1920 and 90dp = 270 give x 250 to 830 and
     * y 1550 to 1770, measured against the button's top-left point, not the finger.
     */
    private boolean checkInHideZone(int cX, int cY) {

        int xStart, xEnd, yStart, yEnd;
        int width = HSUtil.getScreenWidth();
        int height = HSUtil.getScreenHeight();
        int center = width / 2;
        xStart = center - HSUtil.dp2px(getActivity(), 90) - 20;
        xEnd = center + HSUtil.dp2px(getActivity(), 90) + 20;
        yStart = height - HSUtil.dp2px(getActivity(), 90) - 100;
        yEnd = height - 150;
        Log.e("kaixin", "90dp=" + HSUtil.dp2px(getActivity(), 90));
        Log.e("kaixin", "width=" + width + " height=" + height);
        Log.e("kaixin", "xstart=" + xStart + " xend=" + xEnd);
        Log.e("kaixin", "yStart=" + yStart + " yEnd=" + yEnd);
        Log.e("kaixin", "scrollX=" + cX + " scrollY=" + cY);
        return cX >= xStart && cX <= xEnd && cY >= yStart && cY <= yEnd;
    }
}
