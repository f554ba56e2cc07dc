/*
 * Implements a floating ImageView that lives in its own Window and is moved by rewriting the x and
 * y of WindowManager.LayoutParams, which the code treats as offsets from the screen centre.
 * Pressing restores full opacity and cancels pending animations. Dragging follows the finger, and
 * a release that counts as a tap opens the feature chosen by actionType: customer service, a
 * picture dialog or an activity. After a type 1 drag the button glides to the nearer side edge,
 * and the final position is copied to TestDialogFra; types 2 and 3 copy the drop point to
 * ActivityFloat or TimeDialogFra. fadeToTranslucent halves the alpha after a delay and, when
 * shouldInHalf is set, tucks the button partly past the edge. setWindow and setWindowParams must
 * be called before any touch, because both are used unchecked.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrotia.hssdk.notproguard.HSUtil;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.List;

// 可拖拽的悬浮按钮：拖动时更新所在 Window 的位置，点击时按类型打开对应功能。
public class KFGWFloatActionButton extends ImageView {

    /**
     * Both are cancelled on touch-down, so a delayed slide or fade cannot start while the user is
     * pressing or dragging.
     */
    public ObjectAnimator slideAnimator, fadeAnimator;
    /**
     * Drives the step-by-step glide to the edge after a type 1 drag; the next press cancels it
     * mid-way.
     */
    private CountDownTimer slideTimer;
    /**
     * The raw screen coordinates of the last press; each move is measured against them. actionType
     * starts as 1.
     */
    public int touchDownRawX, touchDownRawY, actionType = 1;
    /**
     * The time of the last press, used to treat a release within 120 ms as a tap.
     */
    public long lastTouchTime = 0L;
    /**
     * slidAside is true once an edge slide has been scheduled, so the next press undoes the
     * translation. moved becomes true only after the finger travels at least 3 px from the press
     * point.
     */
    public boolean shouldInHalf = false,
            slidAside = false, moved;
    /**
     * Shared with window: every drag and glide step writes x or y and then pushes them through
     * setAttributes.
     */
    public WindowManager.LayoutParams windowParams;
    public Window window;
    /**
     * Read once in initView, and used for the centre-based coordinate math and the glide step
     * size.
     */
    public int screenWidth, screenHeight;
    /**
     * Reloaded from preferences for the current user and activity before each type 3 multi-dialog
     * open, then incremented and stored again.
     */
    public int openCount = 0; // 打开次数

    /**
     * targetUrl must be non-null for a type 3 tap to do anything.
     */
    public String targetUrl, activityId, imageUrl; // 点击打开的链接, 活动id, 图片地址
    /**
     * urlType chooses how a type 3 tap opens: 1 goes straight to the web page and 4 consults
     * HSSDK.dialogMap. animFlag is passed to PictureDiaFra.
     */
    public int urlType, animFlag;

    public KFGWFloatActionButton(Context context) {
        super(context);
        initView();
    }

    public KFGWFloatActionButton(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    public KFGWFloatActionButton(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initView();
    }

    /**
     * Called from all three constructors. shouldInHalf is still false here, so the first fade
     * never triggers slideToEdge.
     */
    public final void initView() {
        setImageResource(ResourceIds.getDrawableId(getContext(), "arrow"));
        screenWidth = HSUtil.getScreenWidth();
        screenHeight = HSUtil.getScreenHeight();
        fadeToTranslucent();
    }

    /**
     * 设置窗口参数
     *
     * @param params 窗口参数
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }


    /**
     * 设置窗口半透明
     */
    public final void fadeToTranslucent() {
        // Both keyframes are 0.5, so when the 2 s delay ends the alpha is set to half and held for
        // 300 ms rather than fading gradually.
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.5f, 0.5f});
        fadeAnimator.setDuration(300L);
        fadeAnimator.setStartDelay(2000L);
        fadeAnimator.start();
        if (shouldInHalf) slideToEdge();
    }

    /**
     * 窗口滑动到屏幕边缘
     */
    public void slideToEdge() {
        // At width 1080 and density 3, 22 dp is 66 px and 52 dp is 156 px. The button then counts
        // as at the left edge when x ≤ -474, and at the right edge when x > 384.
        boolean atLeftEdge = windowParams.x <= (-(screenWidth / 2) + HSUtil.dp2px(22.0F)),
                atRightEdge = windowParams.x > (screenWidth / 2 - HSUtil.dp2px(52.0F));
        SdkLogger.logDebug("ssssss", new Object[]{windowParams.x, -(screenWidth / 2) + HSUtil.dp2px(22.0F)});

        if (atLeftEdge || atRightEdge) {
            // The View's translationX shifts it 22 dp outward inside the window, partly past the
            // screen edge. Positions between the two thresholds get no slide.
            float destX = atLeftEdge ? -HSUtil.dp2px(22.0F) : HSUtil.dp2px(22.0F);
            slideAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[]{destX});
            slideAnimator.setDuration(300L);
            slideAnimator.setStartDelay(2500L);
            slideAnimator.start();
            // Set as soon as the slide is scheduled, so a press during the 2.5 s delay still
            // resets the translation.
            slidAside = true;
        }
    }

    /**
     * 设置是否半隐藏在屏幕边缘
     */
    public void setShouldInHalf(boolean inHalf) {
        shouldInHalf = inHalf;
        if (shouldInHalf) {
            // This slide always goes 22 dp in the positive direction, whatever side the button is
            // on.
            ObjectAnimator slidePartially = ObjectAnimator
                    .ofFloat(this, "translationX", new float[]{HSUtil.dp2px(22.0F)});
            slidePartially.setDuration(300L);
            slidePartially.setStartDelay(2500L);
            slidePartially.start();
            // Kept in slideAnimator so that touch-down can cancel it.
            slideAnimator = slidePartially;
            slidAside = true;
        }
    }

    /**
     * 设置窗口
     */
    public void setWindow(Window window) {
        this.window = window;
    }

    /**
     * 设置点击打开的链接及其类型
     */
    public void setUrl(String url, int urlType) {
        targetUrl = url;
        this.urlType = urlType;
    }

    /**
     * 设置图片可缩放功能时的图片地址
     */
    public void setImg(String imgUrl) {
        imageUrl = imgUrl;
    }

    /**
     * 设置图片窗口的收起开关
     */
    public void setIsAnim(int anim) {
        animFlag = anim;
    }

    /**
     * 设置活动 id
     */
    public void setActivityID(String activityID) {
        activityId = activityID;
    }

    /**
     * 设置点击类型, 1是客服功能， 2是图片可缩放功能 ，3是活动功能
     */
    public void setType(int type) {
        actionType = type;
    }

    /**
     * 打开图片可缩放功能
     */
    public final void openPictureDialog() {
        PictureDiaFra.showPicture(HSSDK.getA().getFragmentManager(), imageUrl, animFlag);
    }

    /**
     * 打开客服对话框
     */
    public final void openCustomerService() {
        // When logged out, a tap starts the login flow and shows a toast instead of opening the
        // dialog.
        if (!HSUserInfo.isLogin()) {
            HSSDK.login(HSSDK.getA(), HSSDK.getHsLoginCallBack());
            SdkUtils.showToast("请先登录");
            return;
        }
        // The server list is fetched only while HSSDK.servers is null. A successful reply is
        // parsed as a List of Server and cached, so later taps open the dialog directly.
        if (HSSDK.servers == null) {
            HttpRequest.create("https://www.gamesdk.example/?ct=azgame&ac=getCustomerService")
                    .post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String result, String token) {
                            HSSDK.servers = new Gson().fromJson(result, new TypeToken<List<Server>>() {
                            }.getType());
                            HSSDK.showGameDialog();
                        }
                    });
        } else HSSDK.showGameDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are absolute on screen, so they stay valid while the window itself moves
        // under the finger.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Undoes an edge slide: translation goes back to 0, or to 22 dp when x equals
                // exactly -22 dp.
                if (slidAside) {
                    ObjectAnimator
                            .ofFloat(this, "translationX", new float[]{
                                    windowParams.x == -HSUtil.dp2px(22.0F) ? HSUtil.dp2px(22.0F) : 0.0F})
                            .start();
                    slidAside = false;
                }
                if (slideAnimator != null) slideAnimator.cancel();
                if (slideTimer != null) slideTimer.cancel();
                if (fadeAnimator != null) fadeAnimator.cancel();
                fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 1.0f});
                fadeAnimator.start();
                lastTouchTime = System.currentTimeMillis();
                moved = false;
                // Stops the parent from intercepting the gesture, so the drag keeps reaching this
                // view.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchDownRawX = rawX;
                touchDownRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moved = true;
                // The distance is taken from the press point, not from the previous sample. For
                // example, dx 2 and dy 2 give sqrt(8), which truncates to 2, so this is not a
                // move.
                int dx = (rawX - touchDownRawX),
                        dy = (rawY - touchDownRawY),
                        distance = (int) Math.sqrt(dx * dx + dy * dy);
                // 移动距离过于微小不算。
                if (distance < 3)
                    moved = false;
                else {
                    // The position comes from the absolute finger location, not from the drag
                    // delta. At width 1080 a finger at rawX 540 gives x = -10.
                    windowParams.x = -screenWidth / 2 + rawX - 10;
                    windowParams.y = -screenHeight / 2 + rawY - 10;
                    window.setAttributes(windowParams);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Nothing on release runs unless SdkUtils.isFastClick() returns true.
                if (SdkUtils.isFastClick()) {
                    if (moved) {
                        setPressed(false); // 拖动结束后视为结束点击态
                        if (actionType == 1) { // 回到边缘
                            // Negative x means left of the screen centre, so the button glides to
                            // the left edge.
                            boolean toLeft = windowParams.x < 0;
                            // 600 ms at 20 ms ticks is about 30 steps of width/30. onFinish then
                            // snaps x to ±(width/2 - 22 dp). For width 1080 that is -474 on the
                            // left or 474 on the right.
                            slideTimer = new CountDownTimer(600L, 20L) {
                                @Override
                                public void onFinish() {
                                    windowParams.x = (toLeft ? -1 : 1) * (screenWidth / 2 - HSUtil.dp2px(22.0F));
                                    window.setAttributes(windowParams);
                                    // The snapped position is copied to TestDialogFra's static
                                    // fields.
                                    TestDialogFra.savedX = windowParams.x;
                                    TestDialogFra.savedY = windowParams.y;
                                    fadeToTranslucent();
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    windowParams.x = toLeft
                                            ? windowParams.x - screenWidth / 30
                                            : windowParams.x + screenWidth / 30;
                                    window.setAttributes(windowParams);
                                }
                            }.start();
                        } else if (actionType == 2) {// 图片可缩放窗口获得偏移,
                            // Stores the drop point in the same centre-based coordinates, without
                            // the 10 px offset used during the drag.
                            ActivityFloat.offsetX = -screenWidth / 2 + rawX;
                            ActivityFloat.offsetY = -screenHeight / 2 + rawY;
                            fadeToTranslucent();
                        } else if (actionType == 3) {
                            TimeDialogFra.posX = -screenWidth / 2 + rawX;
                            TimeDialogFra.posY = -screenHeight / 2 + rawY;
                            fadeToTranslucent();
                        } else {
                            fadeToTranslucent();
                        }
                    }
                    // 按下到抬起不足 120 毫秒视为点击
                    if (System.currentTimeMillis() - lastTouchTime < 120L)
                        moved = false;
                    // A tap here includes any release within 120 ms of the press, even after a
                    // short drag.
                    if (!moved) { // 点击
                        switch (actionType) {
                            case 1:
                                openCustomerService();
                                break;
                            case 2:
                                openPictureDialog();
                                break;
                            case 3: {
                                // urlType 1 opens the web page directly. urlType 4 branches on the
                                // HSSDK.dialogMap entry for activityId, which is looked up anew
                                // for each use.
                                if (targetUrl != null) {
                                    if (urlType == 1) {
                                        HSWebActivityPay.start(getContext(), "", targetUrl, 2);
                                    } else if (urlType == 4) {
                                        Log.e("Activity_ID", activityId);
                                        // An activity of type 2 takes its picture url and retract
                                        // switch from the entry, then opens the picture dialog.
                                        if (HSSDK.dialogMap.get(activityId).getActivity_type() == 2) {
                                            setImg(HSSDK.dialogMap.get(activityId).getUrl());
                                            setIsAnim(HSSDK.dialogMap.get(activityId).getRetract_switch());
                                            openPictureDialog();
                                        } else if (HSSDK.dialogMap.get(activityId).getOpen_type() == 2) {
                                            Log.e("ssssss-1111", "x:" + windowParams.x + "y:" + windowParams.y);
                                            Log.e("ScreenUtils1:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
                                            HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(windowParams.x));
                                            HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(windowParams.y));
                                            HSWebActivityPay.start(getContext(), "", targetUrl, 2);
                                        } else {
                                            // Otherwise the multi-dialog is shown, its
                                            // per-activity preference flag is set to false, and
                                            // the position is recorded.
                                            HSSDK.showActDialogMore(HSSDK.dialogMap.get(activityId));
                                            PrefsStore.getInstance().put(activityId + "_openTypeMore", false);
                                            Log.e("ssssss-22", "x:" + windowParams.x + "y:" + windowParams.y);
                                            Log.e("ScreenUtils2:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
                                            HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(windowParams.x));
                                            HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(windowParams.y));
                                            // The key combines user id and activity id, for
                                            // example "u1_7_openTypeNumMore". A stored 2 becomes 3
                                            // and is written back.
                                            openCount = PrefsStore.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTypeNumMore", 0);
                                            openCount++;
                                            PrefsStore.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTypeNumMore", openCount);
                                            long nowTime = System.currentTimeMillis();
                                            Log.e("open_startTime", "活动:" + activityId + "--打开时间：" + nowTime);
                                            Log.e("open_startTime", "活动:" + activityId + "--打开次数：" + openCount);
                                            // The open time is stored in milliseconds under a
                                            // parallel per-user, per-activity key.
                                            PrefsStore.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTimeMore", nowTime);
                                        }
                                    }
                                }
                            }
                            break;
                            default:
                                break;
                        }
                        // Each tap ends by scheduling the half-alpha fade, and the edge slide when
                        // shouldInHalf is set.
                        fadeToTranslucent();
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving MOVE and UP for the whole gesture.
        return true;
    }
}
