/*
 * Turns an ImageView into a floating button that follows the finger by moving its host window:
 * onTouchEvent rewrites the shared layoutParams and pushes them to the window with setAttributes.
 * ACTION_DOWN brings the button back to full opacity and cancels any pending slide or animation.
 * ACTION_UP either finishes a drag or, for a short or unmoved touch, runs a click action chosen by
 * type. After each gesture fadeToTranslucent dims the button and, when shouldInHalf is set,
 * snapToEdge tucks it partly past an edge through translationX. Drop positions go into static
 * fields of TestDialogFra, ActivityFloat or TimeDialogFra, depending on type.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import app.zenvario.SdkUtils;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * Floating image button that moves by rewriting its host window's layout params. On release it
 * either slides to an edge or acts as a click, depending on type. setWindow and setWindowParams must be
 * called before the first touch.
 */
public class DragFloatActionButton extends ImageView {
    /**
     * Shared with the host window: every drag step, slide tick and edge check reads or writes its
     * x and y, so it must be set before any touch or snap.
     */
    public WindowManager.LayoutParams layoutParams;
    public Window window;

    /**
     * Chooses the type 3 click action: 1 opens url in HSWebActivityPay, 4 looks up activityId in
     * HSSDK.dialogMap, and other values do nothing.
     */
    public int urlType;
    public String url;
    public String activityId;
    public String imgUrl;
    /**
     * Passed to PictureDiaFra along with imgUrl; for urlType 4 it is refreshed from the dialog
     * entry's retract switch before the picture is shown.
     */
    public int isAnim;
    /**
     * When true, onDraw adds a red badge dot in the top-right corner.
     */
    public Boolean isShow = false;

    /**
     * Raw screen coordinates recorded at ACTION_DOWN, used to measure how far the finger has moved
     * since.
     */
    public int touchStartX, touchStartY;
    /**
     * init fills these with the full screen width and height, not the view's size; the position
     * math halves them to measure from the middle of the screen.
     */
    public int buttonWidth, buttonHeight;
    public boolean dragging;
    /**
     * Time of the last ACTION_DOWN; a release less than 120 ms later counts as a click even after
     * movement.
     */
    public long lastTouchTime = 0;

    public Paint paint;

    public boolean inHalf = false;//当前是否半隐藏
    /**
     * Read from PrefsStore per user and activity, then saved back, each time a type 3 activity
     * dialog opens.
     */
    public int openCount = 0;//当前使用打开次数
    public int type = 1;//浮窗样式，决定拖动与点击的处理方式
    public ObjectAnimator alphaAnimator;
    public ObjectAnimator translationAnimator;
    /**
     * Drives the type 1 slide to the edge; the next ACTION_DOWN cancels it, so a new touch stops
     * the slide.
     */
    private CountDownTimer slideTimer;

    public Boolean getIsShow() {
        return isShow;
    }

    public DragFloatActionButton(Context context) {
        super(context);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int DefStyle) {
        super(context, attrs, DefStyle);
        init();
    }

    /**
     * Turns on edge tucking in fadeToTranslucent. It is false during construction, so the call
     * from init never reaches snapToEdge, which needs layoutParams.
     */
    public boolean shouldInHalf;

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        // Redraws so the badge appears or disappears right away.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
            // Circle of radius 10 centred 10 px in from the right and top edges.
            canvas.drawCircle(getWidth() - 10, 10, 10, paint);
        }
    }

    public final void init() {
        this.setImageResource(ResourceIds.getDrawableId(getContext(), "xfcs"));
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        buttonWidth = HSUtil.getScreenWidth();
        buttonHeight = HSUtil.getScreenHeight();
        // Schedules the delayed dim, so a new button settles at half opacity.
        fadeToTranslucent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:

                dragging = true;
                int movedX = rawX - touchStartX;
                int movedY = rawY - touchStartY;

                // Movement under 3 px is ignored as jitter: 2 px right and 2 px down gives
                // sqrt(8), truncated to 2, so dragging stays false.
                if ((int) Math.sqrt(movedX * movedX + movedY * movedY) < 3) {
                    dragging = false;
                } else {
                    // Converts the raw finger position into a window offset from the middle of the
                    // screen, shifted by 10 px; with width 1080 and rawX 900 this gives -540 + 900
                    // - 10 = 350.
                    layoutParams.x = -buttonWidth / 2 + rawX - 10;
                    layoutParams.y = -buttonHeight / 2 + rawY - 10;
                    window.setAttributes(layoutParams);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // 按下时，取消动画
                if (inHalf) {
                    // Undoes an edge tuck: if x equals exactly minus 22dp, the view moves to plus
                    // 22dp; otherwise its translationX goes back to 0.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(DragFloatActionButton.this, "translationX", new float[]{layoutParams.x == -HSUtil.dp2px(22) ? HSUtil.dp2px(22) : 0});
                    animator.start();
                    inHalf = false;
                }
                if (translationAnimator != null) {
                    translationAnimator.cancel();
                }
                if (slideTimer != null) {
                    slideTimer.cancel();
                }
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                // A constant 1-to-1 animation replaces any pending dim and holds the button fully
                // opaque while it is touched.
                alphaAnimator = ObjectAnimator.ofFloat(DragFloatActionButton.this, "alpha", new float[]{1, 1});
                alphaAnimator.start();
                lastTouchTime = System.currentTimeMillis();
                dragging = false;
                // Stops the parent from taking over the gesture once a drag begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStartX = rawX;
                touchStartY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // When SdkUtils.isFastClick() returns false, the release is consumed with no drag
                // finish and no click.
                if (!SdkUtils.isFastClick()) {
                    return true;
                }
                if (dragging) {
                    setPressed(false);
                    //所有样式拖拽和缩回隐藏的操作
                    if (type == 1) {
                        boolean isLeft = layoutParams.x < 0;//是否是往左边缩回
                        // Moves the window outward every 20 ms for 600 ms, about 30 ticks of
                        // buttonWidth/30 each, so roughly a full screen width before onFinish sets
                        // the final position.
                        slideTimer = new CountDownTimer(600, 20) {
                            boolean finalIsLeft = isLeft;

                            @Override
                            public void onTick(long millisUntilFinished) {
                                layoutParams.x = finalIsLeft ? layoutParams.x - buttonWidth / 30 : layoutParams.x + buttonWidth / 30;
                                window.setAttributes(layoutParams);
                            }

                            @Override
                            public void onFinish() {
                                // For example, with width 1080 and 22dp = 66 px: left gives 66 -
                                // 540 = -474, right gives 540 - 66 = 474. The result is kept in
                                // TestDialogFra for later use.
                                layoutParams.x = (finalIsLeft ? -1 : 1) * (buttonWidth / 2 - HSUtil.dp2px(22));
                                window.setAttributes(layoutParams);
                                TestDialogFra.savedX = layoutParams.x;
                                TestDialogFra.savedY = layoutParams.y;
                                if (type == 1) {

                                }
                                fadeToTranslucent();
                            }
                        }.start();
                    } else {
                        // Other types skip the slide. They store the drop point, computed like a
                        // drag step but without the 10 px shift, in the static position fields of
                        // the matching floating view.
                        if (type == 2) {
                            ActivityFloat.offsetX = -buttonWidth / 2 + rawX;
                            ActivityFloat.offsetY = -buttonHeight / 2 + rawY;
                        } else if (type == 3) {
                            TimeDialogFra.posX = -buttonWidth / 2 + rawX;
                            TimeDialogFra.posY = -buttonHeight / 2 + rawY;
                        } else if (type == 5) {
                            TimeDialogFra.posX = -buttonWidth / 2 + rawX;
                            TimeDialogFra.posY = -buttonHeight / 2 + rawY;
                        }
                        fadeToTranslucent();
                    }
                }
                long duration = System.currentTimeMillis() - lastTouchTime;
                // A press shorter than 120 ms is treated as a tap whatever the movement, so a
                // quick flick still fires the click action.
                if (duration < 120) {
                    dragging = false;
                }
                if (!dragging) {
                    // The click action depends on type: 1 shows the suspended window, 2 the
                    // picture dialog, 3 the url or activity, and 5 the customer float; any other
                    // type only dims again.
                    if (type == 1) {
                        ToastHelper.showSuspendedWin();
                    } else if (type == 2) {
                        showPicture();
                    } else if (type == 3) {
                        if (url != null) {
                            if (urlType == 1) {
                                HSWebActivityPay.start(getContext(), "", url, 2);
                            } else if (urlType == 4) {
                                Log.e("Activity_ID", activityId);
                                // Activity entries of type 2 are shown as a picture, using the
                                // image url and retract switch taken from the entry.
                                if (HSSDK.dialogMap.get(activityId).getActivity_type() == 2) {
                                    setImg(HSSDK.dialogMap.get(activityId).getUrl());
                                    setIsAnim(HSSDK.dialogMap.get(activityId).getRetract_switch());
                                    showPicture();
                                } else {
                                    // open_type 2 opens the web page and the other branch opens
                                    // the activity dialog; both store the current window x and y
                                    // on the entry as position_left and position_top.
                                    if (HSSDK.dialogMap.get(activityId).getOpen_type() == 2) {
                                        Log.e("ssssss-1111", "x:" + layoutParams.x + "y:" + layoutParams.y);
                                        Log.e("ScreenUtils1:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
                                        HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(layoutParams.x));
                                        HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(layoutParams.y));
                                        HSWebActivityPay.start(getContext(), "", url, 2);
                                    } else {
                                        HSSDK.showActDialogMore(HSSDK.dialogMap.get(activityId));
                                        PrefsStore.getInstance().put(activityId + "_openTypeMore", false);
                                        Log.e("ssssss-22", "x:" + layoutParams.x + "y:" + layoutParams.y);
                                        Log.e("ScreenUtils2:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
                                        HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(layoutParams.x));
                                        HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(layoutParams.y));
                                        // The per-user open count is read under the
                                        // uid_activityId_openTypeNumMore key, incremented and
                                        // written back, so a first open stores 1; the open time
                                        // goes under a matching key.
                                        openCount = PrefsStore.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTypeNumMore", 0);
                                        ++openCount;
                                        PrefsStore.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTypeNumMore", openCount);
                                        long startTime1 = System.currentTimeMillis();
                                        Log.e("open_startTime", "活动:" + activityId + "--打开时间：" + startTime1);
                                        Log.e("open_startTime", "活动:" + activityId + "--打开次数：" + openCount);
                                        PrefsStore.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityId + "_openTimeMore", startTime1);
                                    }
                                }
                            }
                        }
                    } else if (type == 5) {
                        HSSDK.getCustomerFloat();
                    }
                    fadeToTranslucent();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setActivityID(String id) {
        activityId = id;
    }

    //设置浮窗样式
    public void setType(int type) {
        this.type = type;
    }

    //设置跳转链接及其类型
    public void setUrl(String url, int typeUrl) {
        this.url = url;
        urlType = typeUrl;
    }

    public void setImg(String s) {
        imgUrl = s;
    }

    public void setIsAnim(int is) {
        isAnim = is;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    /**
     * Every move changes this object in place and then passes it to window.setAttributes.
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * When true, schedules a tuck of plus 22dp after 2.5 s and sets inHalf at once, so a touch
     * during the delay already runs the untuck path.
     */
    public void setShouldInHalf(boolean res) {
        shouldInHalf = res;
        if (shouldInHalf) {
            translationAnimator = ObjectAnimator.ofFloat(DragFloatActionButton.this, "translationX", new float[]{HSUtil.dp2px(22)});
            translationAnimator.setDuration(300);
            translationAnimator.setStartDelay(2500);
            translationAnimator.start();
            inHalf = true;
        }
    }

    /**
     * Both animation values are 0.5, so after the 2 s delay alpha jumps to half and stays there;
     * an ACTION_DOWN that comes first cancels it.
     */
    public final void fadeToTranslucent() {
        alphaAnimator = ObjectAnimator.ofFloat(DragFloatActionButton.this, "alpha", new float[]{0.5F, 0.5F});
        alphaAnimator.setDuration(300);
        alphaAnimator.setStartDelay(2000);
        alphaAnimator.start();
        if (shouldInHalf) {
            snapToEdge();
        }
    }

    /**
     * Tucks the button 22dp past the edge it sits against, after 2.5 s. With width 1080, 22dp = 66
     * px and 52dp = 156 px, left applies when x <= -474 and right when x > 384; a type 1 slide
     * that ends at 474 counts as right and shifts by +66.
     */
    public void snapToEdge() {
        boolean isLeftHidden = false;
        if (layoutParams.x <= -buttonWidth / 2 + HSUtil.dp2px(22)) {
            isLeftHidden = true;
        }
        boolean isRightHidden = false;
        if (layoutParams.x > buttonWidth / 2 - HSUtil.dp2px(52)) {
            isRightHidden = true;
        }
        SdkLogger.logTag("ssssss", layoutParams.x, -buttonWidth / 2 + HSUtil.dp2px(22));
        if (isLeftHidden || isRightHidden) {
            float translateX = isLeftHidden ? -HSUtil.dp2px(22) : HSUtil.dp2px(22);
            translationAnimator = ObjectAnimator.ofFloat(DragFloatActionButton.this, "translationX", translateX);
            translationAnimator.setDuration(300);
            translationAnimator.setStartDelay(2500);
            translationAnimator.start();
            inHalf = true;
        }
    }

    //图片样式悬浮窗点击事件
    public final void showPicture() {
        // Opens the picture dialog with the current imgUrl and isAnim, so set both before calling.
        PictureDiaFra.showPicture(HSSDK.getA().getFragmentManager(), imgUrl, isAnim);
    }
}
