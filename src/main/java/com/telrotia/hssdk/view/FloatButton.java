/*
 * Draws a floating icon in its own window, with an optional red badge dot, and turns touches into
 * either a window move or a click action chosen by type. A DOWN cancels pending edge animations
 * and restores full opacity. Each MOVE of 3 px or more writes the touch position, as an offset
 * from the screen centre, into the shared windowParams and pushes it through window.setAttributes.
 * An UP schedules the edge snap and the half-opacity fade, saves the position into another class's
 * static fields by type, and runs the click action if the press was short or unmoved.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;
import com.telrotia.hssdk.notproguard.HSUtil;
import sdk.game.core.util.PrefsStore;

import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * A floating image button that the user can drag around its own window. It hides partly behind a
 * screen edge after release and runs a click action chosen by type. Before the first touch, setWindowParams
 * and setWindow must be called, because every touch path reads windowParams.x and windowParams.y and a move calls
 * window.setAttributes.
 */
public class FloatButton extends ImageView {

    /**
     * Shared with the caller and changed in place: x and y hold the window's offset from the
     * screen centre in pixels. MOVE writes them; snapToEdge, the DOWN and UP resets and the
     * position saves on UP read them.
     */
    public WindowManager.LayoutParams windowParams;
    /**
     * Screen size in pixels, read once in init, so the centre offsets and edge tests keep using
     * the size at construction.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Receives windowParams through setAttributes on every MOVE that passes the jitter filter.
     */
    public Window window;

    /**
     * Raw screen coordinates of the last DOWN, used only for the MOVE jitter distance.
     */
    public int downX;
    public int downY;
    /**
     * Set true by a MOVE of 3 px or more from the down point; a later MOVE under 3 px sets it back
     * to false, so the last MOVE before UP decides.
     */
    public boolean isMoved;

    /**
     * Time of the last DOWN in ms; an UP within 120 ms of it counts as a click even after
     * movement.
     */
    public long lastDownTime = 0;
    /**
     * Set when an edge snap is scheduled, so the next DOWN undoes the offset; shouldInHalf makes
     * startAlphaAnimation also call snapToEdge.
     */
    public boolean hiddenInHalf = false;
    public boolean shouldInHalf = false;
    /**
     * Incremented on DOWN; hiddenInHalf has always been cleared by that point, so every DOWN
     * counts.
     */
    public int halfInScreenCount;
    /**
     * Pending snap animations, kept so that a new DOWN or snap can cancel them before their 2.5 s
     * delay runs out.
     */
    public ObjectAnimator translationAnimator;
    private ObjectAnimator translationAnimatorY;
    public ObjectAnimator alphaAnimator;
    /**
     * Set by init; while false, UP never runs a click action.
     */
    public boolean ready;

    //是否显示红点
    public Boolean isShow = false;

    /**
     * Red fill used for the badge dot drawn in onDraw.
     */
    public Paint paint; //画点

    /**
     * Selects the click action and where the position is saved on UP. Values 1, 2, 3 and 5 are
     * handled; with any other value the button still moves but does nothing on release.
     */
    public int type = 1;

    /**
     * Every constructor ends in init, so the icon, screen size and paint are set before any draw
     * or touch.
     */
    public FloatButton(Context context) {
        super(context);
        new Handler();
        init();
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        init();
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler();
        init();
    }

    /**
     * Animates alpha from 0.5 to 0.5, so after a 2 s delay the button sits at half opacity and
     * stays there. The DOWN handler's 1-to-1 animator cancels it and restores full opacity.
     */
    public final void startAlphaAnimation() {
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0.5f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setStartDelay(2000);
        alphaAnimator.start();
        // UP calls snapToEdge just before this, so with shouldInHalf the snap runs twice; the
        // second call cancels the first pair of animators and restarts the 2.5 s delay.
        if (shouldInHalf) {
            snapToEdge();
        }

    }

    /**
     * Each edge test compares the centre-relative offset with half the screen minus a margin. For
     * example, with a width of 1080 and dp(22) = 66, left applies at windowParams.x <= -474; with dp(52) =
     * 156, right applies at windowParams.x > 384. Both axes can match at once in a corner.
     */
    public void snapToEdge() {
        //靠左
        boolean snapLeft = windowParams.x <= -screenWidth / 2 + HSUtil.dp2px(22);

        //靠右
        boolean snapRight = windowParams.x > screenWidth / 2 - HSUtil.dp2px(52);

        //靠上
        boolean snapTop = windowParams.y <= -screenHeight / 2 + HSUtil.dp2px(22);

        //靠下
        boolean snapBottom = windowParams.y > screenHeight / 2 - HSUtil.dp2px(52);

        SdkLogger.logDebug("ssssss", new Object[]{windowParams.x, (-screenWidth / 2 + HSUtil.dp2px(22))});
        // Cancelling first leaves only the newest snap pending; a cancelled animator leaves the
        // translation at its current value.
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        if (translationAnimatorY != null) {
            translationAnimatorY.cancel();
        }
        if (snapLeft || snapRight) {
            // Shifts the view 22 dp inside its own window toward the matched side, so part of it
            // is drawn outside the window; left is taken when both sides match.
            float trX = snapLeft ? -HSUtil.dp2px(22) : HSUtil.dp2px(22);
            translationAnimator = ObjectAnimator.ofFloat(this, "translationX", trX);
            translationAnimator.setDuration(300);
            translationAnimator.setStartDelay(2500);
            translationAnimator.start();
            hiddenInHalf = true;
        }

        // Decided separately from the horizontal snap, so a corner position gets both offsets at
        // once.
        if (snapTop || snapBottom) {
            float offset = HSUtil.dp2px(22);
            float trY = snapTop ? -offset : offset;
            translationAnimatorY = ObjectAnimator.ofFloat(this, "translationY", trY);
            translationAnimatorY.setDuration(300);
            translationAnimatorY.setStartDelay(2500);
            translationAnimatorY.start();
            hiddenInHalf = true;
        }
    }

    public String activityId;
    public String url;
    public int urlType;
    public String imageUrl;
    public int animType;

    /**
     * Loads the icon by resource name, reads the screen size once and marks the button ready. The
     * paint is red with anti-aliasing for the badge.
     */
    public final void init() {
        setImageResource(ResourceIds.getDrawableId(getContext(),"xfcs"));
        screenWidth = HSUtil.getScreenWidth();
        screenHeight = HSUtil.getScreenHeight();
        ready = true;

        //java代码初始化paint变量
        paint = new Paint();
        paint.setColor(Color.RED);
        //设置抗锯齿
        paint.setAntiAlias(true);
        //防抖动
        paint.setDither(true);
        //设置填充样式
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    /**
     * Uses imageUrl and animType as last set by setImg and setIsAnim, which the activity-dialog
     * branch of a click also calls.
     */
    public final void showPictureDialog() {
        PictureDiaFra.showPicture(HSSDK.getA().getFragmentManager(), imageUrl, animType);
    }

    public Boolean getIsShow() {
        return isShow;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas); //必须有
        //画布上画一个点
        if (isShow) {
            // Red dot of radius 10 px in the top-right corner. paint is created in init, which
            // every constructor runs, and isShow must not be null when unboxed here.
            canvas.drawCircle(getWidth() - 10, 10, 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, unlike getX(), so they stay stable while the window
        // itself moves under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                SdkLogger.logDebug("mLongPressRunnable-----------------ACTION_DOWN---------------");
                if (hiddenInHalf) {
                    // Resets translation so the whole button is visible before a drag. The offset
                    // stays only when windowParams.x or windowParams.y is exactly 22 dp.
                    float translationX = windowParams.x == -HSUtil.dp2px(22) ? HSUtil.dp2px(22) : 0;
                    ObjectAnimator.ofFloat(this, "translationX", translationX).start();
                    float translationY = windowParams.y == HSUtil.dp2px(22) ? HSUtil.dp2px(22) : 0;
                    ObjectAnimator.ofFloat(this, "translationY", translationY).start();
                    hiddenInHalf = false;
                }
                if (translationAnimator != null) {
                    translationAnimator.cancel();
                }
                if (translationAnimatorY != null) {
                    translationAnimatorY.cancel();
                }
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                // Replaces any pending fade with full opacity for the whole press.
                alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
                alphaAnimator.start();
                lastDownTime = System.currentTimeMillis();
                isMoved = false;
                // Stops the parent from intercepting the gesture, so MOVE and UP keep arriving
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = x;
                downY = y;
                if (!hiddenInHalf) {
                    SdkLogger.logDebug("mLongPressRunnable-----------------！sHalfInScreen---------------");
                    halfInScreenCount++;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The snap animators wait 2.5 s, while the reset animators start at once. So
                // the button first returns to full view and then hides again.
                float translationXBack = windowParams.x == -HSUtil.dp2px(44) ? HSUtil.dp2px(44) : 0;
                ObjectAnimator.ofFloat(this, "translationX", translationXBack).start();
                float translationYBack = windowParams.y == HSUtil.dp2px(44) ? HSUtil.dp2px(44) : 0;
                ObjectAnimator.ofFloat(this, "translationY", translationYBack).start();
                hiddenInHalf = false;
                snapToEdge();
                startAlphaAnimation();
                // Position saving and the click action both run only when SdkUtils.isFastClick()
                // returns true.
                if (SdkUtils.isFastClick()) {
                    if (isMoved) {//移动后松手不触发点击事件
                        setPressed(false);
                        switch (type) {
                            case 1:
                                // Type 1 stores the window offset as it is. The other types derive
                                // it from the raw lift point: x = 700 on a 1080-wide screen gives
                                // -540 + 700 = 160, which is 10 px more than the MOVE formula puts
                                // in windowParams.x.
                                TestDialogFra.savedX = windowParams.x;
                                TestDialogFra.savedY = windowParams.y;
                                break;
                            case 2: // 图片活动浮标
                                ActivityFloat.offsetX = -screenWidth / 2 + x;
                                ActivityFloat.offsetY = -screenHeight / 2 + y;
                                break;
                            case 3:
                                TimeDialogFra.posX = -screenWidth / 2 + x;
                                TimeDialogFra.posY = -screenHeight / 2 + y;
                                break;
                            case 5: // 客服浮标


                                // Writes the same TimeDialogFra fields as type 3, so both kinds of
                                // button share one saved position.
                                TimeDialogFra.posX = -screenWidth / 2 + x;
                                TimeDialogFra.posY = -screenHeight / 2 + y;


                                break;
                        }

                    }
                    // Measured from DOWN to UP. A press under 120 ms clears isMoved and is taken
                    // as a click even if the window was dragged.
                    long lastDownInterval = System.currentTimeMillis() - lastDownTime;
                    if (lastDownInterval < 120) { //按下时间很短时视为点击
                        isMoved = false;
                    }
                    if (!ready) {
                        isMoved = true; //未就绪时不响应点击
                    }
                    if (!isMoved) {
                        switch (type) {
                            case 1:
                                ToastHelper.showSuspendedWin();
                                break;
                            case 2: // 图片活动浮标
                                showPictureDialog();
                                break;
                            case 3:
                                // When url is null, or urlType is neither 1 nor 4, a type 3 click
                                // does nothing.
                                if (url != null) {
                                    switch (urlType) {
                                        case 1:
                                            HSWebActivityPay.start(getContext(), "", this.url, 2);
                                            break;
                                        case 4: // 活动弹窗
                                            Log.e("Activity_ID", activityId);
                                            // Looks up the entry in HSSDK.dialogMap by activityId
                                            // on each access. With activity_type 2 it shows the
                                            // picture dialog using the entry's url and retract
                                            // switch; otherwise open_type chooses the web page or
                                            // the dialog.
                                            if (HSSDK.dialogMap.get(activityId).getActivity_type() == 2) {
                                                setImg(HSSDK.dialogMap.get(activityId).getUrl());
                                                setIsAnim(HSSDK.dialogMap.get(activityId).getRetract_switch());
                                                showPictureDialog();
                                            } else {
                                                if (HSSDK.dialogMap.get(activityId).getOpen_type() == 2) {
                                                    Log.e("ssssss-1111", "x:" + windowParams.x + "y:" + windowParams.y);
                                                    Log.e("ScreenUtils1:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
                                                    // Stores the button's centre offset on the entry as
                                                    // strings before the web page opens.
                                                    HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(windowParams.x));
                                                    HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(windowParams.y));
                                                    HSWebActivityPay.start(getContext(), "", this.url, 2);
                                                } else {
                                                    HSSDK.showActDialogMore(HSSDK.dialogMap.get(activityId));
                                                    //重置保存的业务状态
                                                    PrefsStore.getInstance().putBoolean(activityId + "_openTypeMore", false);
                                                    Log.e("ssssss-22", "x:" + windowParams.x + "y:" + windowParams.y);
                                                    Log.e("ScreenUtils2:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
                                                    HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(windowParams.x));
                                                    HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(windowParams.y));

                                                    //保存每次打开的业务状态
                                                    openCount = PrefsStore.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTypeNumMore", 0);
                                                    openCount++;
                                                    PrefsStore.getInstance().putInt(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTypeNumMore", openCount);
                                                    long startTime = System.currentTimeMillis();
                                                    Log.e("open_startTime", "活动:" + activityId + "--打开时间：" + startTime);
                                                    Log.e("open_startTime", "活动:" + activityId + "--打开次数：" + openCount);
                                                    PrefsStore.getInstance().putLong(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTimeMore", startTime);

                                                }
                                            }

                                            break;

                                    }

                                }
                                break;
                            case 5: // 客服浮标
                                HSSDK.getCustomerFloat();
                                break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                SdkLogger.logDebug("mLongPressRunnable-----------------ACTION_MOVE---------------");
                isMoved = true; //只要事件进入MOVE就保守地判定为滑动
                int dx = x - downX;
                int dy = y - downY;
                // Integer distance from the down point: dx = 2 and dy = 2 give sqrt(8) = 2.8,
                // truncated to 2, so the event counts as jitter and the window stays put.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance < 3) { //过滤掉由抖动产生的移动
                    isMoved = false;
                    break;
                }
                // Converts the raw touch into an offset from the screen centre, shifted 10 px up
                // and left. On a 1080 by 1920 screen, a touch at (540, 960) gives (-10, -10).
                windowParams.x = -screenWidth / 2 + x - 10;
                windowParams.y = -screenHeight / 2 + y - 10;
                window.setAttributes(windowParams);
                break;
        }
        // Consumes every touch event, including actions not handled above, such as CANCEL.
        return true;
    }

    public void setActivityID(String ActivityID) {
        activityId = ActivityID;
    }

    public void setUrl(String url, int type) {
        this.url = url;
        this.urlType = type;
    }

    /**
     * Kept by reference; each MOVE hands the params object back through this window.
     */
    public void setWindow(Window window) {
        this.window = window;
    }

    /**
     * The caller's object is kept, not copied; onTouchEvent writes x and y straight into it.
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        this.windowParams = params;
    }
    
    public void setShouldInHalf(boolean shouldInHalf) {
        this.shouldInHalf = shouldInHalf;
    }


    public void setType(int type) {
        this.type = type;
    }

    /* 是否显示 */
    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;

        invalidate();  //监听数据的变化，从而判断是否显示红点
    }

    public void setImg(String imgUrl) {
        this.imageUrl = imgUrl;
    }

    public void setIsAnim(int isAnim) {
        this.animType = isAnim;
    }

    /**
     * Last open count read from prefs and incremented in the activity-dialog branch, which is the
     * only place that writes it.
     */
    public int openCount = 0;


}
