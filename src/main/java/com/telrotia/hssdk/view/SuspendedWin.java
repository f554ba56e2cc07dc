/*
 * Shows a full-screen dialog with a row of five radio-button tabs over a six-page pager, choosing
 * a landscape or portrait layout from HSSDK.orientation. onCreateView inflates the layout, and
 * initViews fills the server, role and level labels, builds the pages and wires the buttons; each
 * button's tag holds the pager index it opens. onCheckedChanged moves the pager and toggles the
 * four indicator images, sending the red packet tab to the blank page 5 when no server id is known
 * and the user center tab there when no user is logged in. MyPageChangeListener slides the cursor
 * image from the previous page's offset to the new one, tracked in currentPage. The static
 * instance is set by the first show and cleared in onDestroy.
 */
package com.telrotia.hssdk.view;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.view.custom.CuntomRadioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 浮窗主页：主要加载各个需要的子页面
 * */
public class SuspendedWin extends MyDiagFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by show only while empty, so the first shown dialog stays reachable through getInstance
     * until its onDestroy clears it.
     */
    public static SuspendedWin instance;
    /**
     * Page views kept for refreshPages and the reload methods; all are created in initViews, so
     * those callers need initViews to have run.
     */
    public View zixunPage;
    public UserCenter userCenterPage;
    public RedPacketPage redPacketPage;
    /**
     * One indicator per tab position, except that the server tab and the share tab both light
     * tabIndicator4.
     */
    public ImageView tabIndicator1, tabIndicator2, tabIndicator3,tabIndicator4;
    public NoScrollViewPager viewPager;
    public RadioButton redPacketButton;
    public CuntomRadioButton userCenterButton;
    public RadioButton gameZixunButton;

    public RadioButton gameServerButton,shareRedPacketButton;
    /**
     * Kept so onDestroy can remove the same listener it was given.
     */
    public MyPageChangeListener pageChangeListener;
    public ImageView cursorView;
    /**
     * Last page index seen by onPageSelected; it picks the animation start offset and is updated
     * only after the animation is built.
     */
    public int currentPage = 0;
    /**
     * Set together in onCreateView so exactly one is true; they select the layout, the icon size
     * and the indicator lookup.
     */
    public boolean isLandscape = true;//是否是横屏
    public boolean isPortrait = false;//是否是竖屏
    /**
     * cursorWidth and cursorHeight feed the tab offsets in MyPageChangeListener, read once when
     * that listener is created; both start at 0 here.
     */
    public int cursorWidth;
    public int cursorHeight = 0;
    /**
     * Static flag read in initViews: true shows the red packet tab, its indicator and the prompt
     * in the server label; false hides the tab and, with no server id, the whole server row.
     */
    public static boolean newServerPending;
    /**
     * Read once when the dialog object is constructed; onCheckedChanged and the default page test
     * this copy, while the labels in initViews read the current server info again.
     */
    public String serverId = UserServerInfo.getCurrentServerInfo().getServerId();

    //重新加载页面
    public void refreshPages() {
        // Not null-guarded, so both pages must exist; onCheckedChanged calls this after opening
        // the user center tab for a logged-in user.
        userCenterPage.onDetach();
        redPacketPage.refresh();
    }

    //隐藏个人中心
    public void hideUserCenter() {
        // Both targets are null-checked, so calling this before initViews has built them does
        // nothing to the missing parts.
        if (userCenterButton != null) {
            userCenterButton.setIsShow(false);
        }
        if (userCenterPage != null) {
            userCenterPage.onPause();
        }
    }

    //显示个人中心
    public void showUserCenter() {
        // Mirrors hideUserCenter: marks the button shown and resumes the page, each only if
        // present.
        if (userCenterButton != null) {
            userCenterButton.setIsShow(true);
        }
        if (userCenterPage != null) {
            userCenterPage.onResume();
        }
    }

    /**
     * Static accessors used by the inner listener; setCurrentPage returns the value it stores.
     */
    public static int getCursorWidth(SuspendedWin suspendedWin) {
        return suspendedWin.cursorWidth;
    }

    public static int getCursorHeight(SuspendedWin suspendedWin) {
        return suspendedWin.cursorHeight;
    }

    public static int getCurrentPage(SuspendedWin suspendedWin) {
        return suspendedWin.currentPage;
    }


    public static ImageView getCursorView(SuspendedWin suspendedWin) {
        return suspendedWin.cursorView;
    }

    public static int setCurrentPage(SuspendedWin suspendedWin, int currentPage) {
        suspendedWin.currentPage = currentPage;
        return currentPage;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs once the dialog exists, so getDialog() yields the window that applyFullscreen
        // adjusts.
        super.onActivityCreated(savedInstanceState);
        applyFullscreen(getDialog());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each block reacts only to the button that became checked; unchecking events are ignored.
        // The indicator at the tab's position becomes visible and the others are hidden.
        if (buttonView.getId() == redPacketButton.getId() && isChecked) {
            if (isLandscape) {
                tabIndicator1.setVisibility(View.VISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator4.setVisibility(View.INVISIBLE);
            }else {
                tabIndicator1.setVisibility(View.VISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator4.setVisibility(View.INVISIBLE);
            }
            // With no server id captured at construction, the tab opens the blank page 5 and
            // returns before reading the tag.
            if (serverId.isEmpty()) {
                viewPager.setCurrentItem(5);
                return;
            } else {
                // Tags are Integers set in initViews; toString and parseInt turn tag 0 back into
                // pager index 0.
                viewPager.setCurrentItem(Integer.parseInt(redPacketButton.getTag().toString()));
            }
        }
        if (buttonView.getId() == userCenterButton.getId() && isChecked) {
            if (isLandscape) {
                // tabIndicator1 stays GONE when initViews hid the red packet tab, so other tabs
                // never reopen its slot; otherwise it becomes INVISIBLE.
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator2.setVisibility(View.VISIBLE);
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator4.setVisibility(View.INVISIBLE);
            }else {
                tabIndicator2.setVisibility(View.VISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator4.setVisibility(View.INVISIBLE);
            }
            // Logged-out users get the blank page 5; refreshPages runs only for logged-in users,
            // after the pager has moved to index 1.
            if (!HSUserInfo.isLogin()) {
                viewPager.setCurrentItem(5);
                return;
            }
            viewPager.setCurrentItem(Integer.parseInt(userCenterButton.getTag().toString()));
            refreshPages();
        }
        if (buttonView.getId() == gameZixunButton.getId() && isChecked) {
            if (isLandscape) {
                tabIndicator3.setVisibility(View.VISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator4.setVisibility(View.INVISIBLE);
            } else {
                tabIndicator3.setVisibility(View.VISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator4.setVisibility(View.INVISIBLE);
            }
            viewPager.setCurrentItem(Integer.parseInt(gameZixunButton.getTag().toString()));

        }
        if (buttonView.getId() == gameServerButton.getId() && isChecked) {
            // Unlike the other tabs, the pager moves before the indicators change; the result is
            // the same since both happen in one call.
            viewPager.setCurrentItem(Integer.parseInt(gameServerButton.getTag().toString()));
            if (isLandscape) {
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator4.setVisibility(View.VISIBLE);
            } else {
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator4.setVisibility(View.VISIBLE);
            }
        }
        if (buttonView.getId() == shareRedPacketButton.getId() && isChecked) {
            if (isLandscape) {
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator4.setVisibility(View.VISIBLE);
            } else {
                tabIndicator3.setVisibility(View.INVISIBLE);
                tabIndicator2.setVisibility(View.INVISIBLE);
                tabIndicator1.setVisibility(tabIndicator1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
                tabIndicator4.setVisibility(View.VISIBLE);
            }
            viewPager.setCurrentItem(Integer.parseInt(shareRedPacketButton.getTag().toString()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, which
        // the dialog fragment does after onCreateView returns.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value picks the landscape layout; every
        // other value, such as a sensor landscape mode, falls to the portrait one.
        if (HSSDK.orientation == SCREEN_ORIENTATION_LANDSCAPE) {
            isLandscape= true;
            isPortrait = false;
        } else {
            isLandscape = false;
            isPortrait = true;
        }
        SdkLogger.logDebug(new Object[]{"是否是横屏："+isLandscape +"是否是竖屏："+isPortrait});
        View view = null;
        if (isLandscape) {
            view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "suspended_win_land"), container, false);//加载 开启小窗自定义布局
        }
        if (isPortrait) {
            view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "suspended_win"), container, false);//加载 开启小窗自定义布局
        }
        // The two flags are complementary, so exactly one of the inflate branches above has run.
        initViews(view);
        return view;
    }

    /**
     * 添加监听和加载数据
     * */
    public final void initViews(View contentView) {
        // The server label shows the id when present; with no id it shows a prompt if
        // newServerPending, otherwise the whole server row is hidden. Role name and level appear
        // with their prefixes only when non-empty.
        TextView tvZhuangtai = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "server_id"));
        TextView roleName = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "role_name"));
        TextView role_leve = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "role_leve"));
        LinearLayout qufu_ll = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "qufu_ll"));
        UserServerInfo serverInfo = UserServerInfo.getCurrentServerInfo();
        if (!serverInfo.getServerId().isEmpty()) {
            tvZhuangtai.setText("区服：" + serverInfo.getServerId());
            tvZhuangtai.setVisibility(View.VISIBLE);
        } else {
            if (newServerPending) {
                tvZhuangtai.setText("请进入最新区服后查看活动");
            }else {
                qufu_ll.setVisibility(View.GONE);
            }

        }
        if (!serverInfo.getRoleName().isEmpty()) {
            roleName.setText("角色：" + serverInfo.getRoleName());
            roleName.setVisibility(View.VISIBLE);
        } else {
            roleName.setVisibility(View.GONE);
        }
        if (!serverInfo.getRoleLevel().isEmpty()) {
            role_leve.setText("等级：" + serverInfo.getRoleLevel());
            role_leve.setVisibility(View.VISIBLE);
        } else {
            role_leve.setVisibility(View.GONE);
        }
        viewPager = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "view_page"));
        viewPager.setNoScroll(true);
        redPacketButton = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "red_packet"));
        userCenterButton = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "user_center"));
        gameServerButton = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "game_server"));
        shareRedPacketButton = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "share_red_packet"));
        gameZixunButton = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "game_zixun"));
        // The stored flag under "redvocershow" sets the user center button's initial shown state;
        // when absent it defaults to false.
        if (PrefsStore.getInstance().getBoolean("redvocershow", false)) {
            userCenterButton.setIsShow(true);
        }else {
            userCenterButton.setIsShow(false);
        }
        // Only the landscape layout has the close_kongbai view, whose click dismisses the dialog.
        if (isLandscape) {
            tabIndicator1 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab1"));
            tabIndicator2 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab2"));
            tabIndicator3 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab3"));
            tabIndicator4 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab4"));
            TextView closeKongbai = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_kongbai"));
            closeKongbai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (isPortrait) {
            tabIndicator1 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab1"));
            tabIndicator2 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab2"));
            tabIndicator3 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab3"));
            tabIndicator4 = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "home_tag_tab4"));
        }
        // Must follow the indicator lookups above, since tabIndicator1 is changed here.
        if (newServerPending  ) {
            redPacketButton.setVisibility(View.VISIBLE);
            tabIndicator1.setVisibility(View.VISIBLE);
        }else {
            redPacketButton.setVisibility(View.GONE);
            tabIndicator1.setVisibility(View.GONE);
        }
        RadioGroup btnContainer = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_container"));
        cursorView = contentView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cursor"));
        // Each tag equals the index of its page in the list built below, so the order of pages.add
        // must match these tags.
        redPacketButton.setOnCheckedChangeListener(this);
        redPacketButton.setTag(0);
        userCenterButton.setOnCheckedChangeListener(this);
        userCenterButton.setTag(1);
        gameZixunButton.setOnCheckedChangeListener(this);
        gameZixunButton.setTag(2);
        gameServerButton.setOnCheckedChangeListener(this);
        gameServerButton.setTag(3);
        shareRedPacketButton.setOnCheckedChangeListener(this);
        shareRedPacketButton.setTag(4);
        //缩放控件
        scaleTabIcon(redPacketButton);
        scaleTabIcon(userCenterButton);
        scaleTabIcon(gameZixunButton);
        scaleTabIcon(gameServerButton);
        scaleTabIcon(shareRedPacketButton);
        // 将页面添加到适配器中
        List<View> pages = new ArrayList<>();
        // Page views are built once here and reused for the dialog's lifetime by the adapter.
        redPacketPage = new RedPacketPage(getActivity());
        pages.add(redPacketPage);
        userCenterPage = new UserCenter(getActivity());
        pages.add(userCenterPage);
        zixunPage = new ZiXunPage(getActivity());
        pages.add(zixunPage);
        pages.add(new ServerPage(getActivity()));
        pages.add(new ShareRedPacket(getActivity()));
        // Index 5 is the blank page used when there is no server id or no login; no button carries
        // tag 5.
        pages.add(new EmptyWin(getActivity()));

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(pages);
        // The adapter is set first so the index chosen next has a page: the blank page 5 without a
        // server id, otherwise page 0.
        viewPager.setAdapter(pagerAdapter);
        //设置默认展现一页
        if (serverId.isEmpty()) {
            viewPager.setCurrentItem(5);
        } else {
            viewPager.setCurrentItem(0);
        }
        // setChecked fires onCheckedChanged, which sets the indicators and moves the pager again;
        // the red packet tab is the default only when newServerPending left it visible.
        if (redPacketButton.getVisibility() != View.GONE) {
            redPacketButton.setChecked(true);
        }else {
            userCenterButton.setChecked(true);
        }

        // Added last, so page changes made during initialization play no cursor animation and
        // leave currentPage at 0.
        pageChangeListener = new MyPageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Sizes the top drawable to a 30dp square in landscape or 40dp in portrait; index 1 of
     * getCompoundDrawables is the top one, which the button must have. setCompoundDrawables uses
     * the bounds just set and keeps only the top drawable, dropping any left, right or bottom one.
     */
    public final void scaleTabIcon(RadioButton radioButton) {
        if (isLandscape) {
            Rect bounds = new Rect();
            bounds.set(0, 0, HSUtil.dp2px(getActivity(),30), HSUtil.dp2px(getActivity(),30));//指定图片高宽
            Drawable[] drawable = radioButton.getCompoundDrawables();
            drawable[1].setBounds(bounds);
            radioButton.setCompoundDrawables(null, drawable[1], null, null);
        } else {
            Rect bounds = new Rect();
            bounds.set(0, 0, HSUtil.dp2px(getActivity(),40), HSUtil.dp2px(getActivity(),40));//指定图片高宽
            Drawable[] drawable = radioButton.getCompoundDrawables();
            drawable[1].setBounds(bounds);
            radioButton.setCompoundDrawables(null, drawable[1], null, null);
        }
    }

    @Override
    public void onDestroy() {
        // The listener and the static reference are cleared before the superclass teardown, so
        // getInstance returns null after destruction.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        instance = null;
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shown flag in ToastHelper after the superclass has handled the dismissal.
        ToastHelper.suspendedShown = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // A later show while instance is already set leaves the earlier reference in place.
        if (instance == null) {
            instance = this;
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        // 两个相邻页面的偏移量
        public final float offsetTab1 = getCursorWidth(SuspendedWin.this) * 0.5f + getCursorHeight(SuspendedWin.this) *2;
        /**
         * offsetTab1 and its multiples are field initializers, evaluated once when initViews
         * creates the listener. Example: cursorWidth 100 and cursorHeight 10 give offsetTab1 = 50
         * + 20 = 70, so tabs 2, 3 and 4 sit at 140, 210 and 280.
         */
        public final float offsetTab2 = offsetTab1 * 2;
        public final float offsetTab3 = offsetTab1 * 3;
        public final float offsetTab4 = offsetTab1 * 4;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The start offset comes from currentPage and the end from position. Leaving page 0
            // animates along Y from cursorHeight; other moves animate along X. Page 5 uses
            // offsetTab4 as its target, and leaving page 5 always runs from offsetTab4 to 0. Pairs
            // with no branch, such as reselecting any of pages 0 to 4 or moving from 4 to 5, leave
            // animation null and the cursor where it was.
            Animation animation = null;
            switch (position) {
                case 0://点击了红包
                    Log.d("ADManager","点击了红包0");
                    if (getCurrentPage(SuspendedWin.this) == 1) {
                        animation = new TranslateAnimation(offsetTab1, 0, 0, 0);
                    } else if (getCurrentPage(SuspendedWin.this) == 2) {
                        animation = new TranslateAnimation(offsetTab2, 0, 0, 0);
                    } else if (getCurrentPage(SuspendedWin.this) == 3) {
                        animation = new TranslateAnimation(offsetTab3, 0, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 4) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 5) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }
                    break;
                case 1://点击了个人中心1
                    Log.d("ADManager","点击了个人中心1");
                    if (getCurrentPage(SuspendedWin.this) == 0) {
                        // From page 0 with cursorHeight 10 and offsetTab1 70, x stays 0 while y
                        // moves from 10 to 70.
                        animation = new TranslateAnimation(0, 0, getCursorHeight(SuspendedWin.this), offsetTab1);
                    } else if (getCurrentPage(SuspendedWin.this) == 2) {
                        animation = new TranslateAnimation(offsetTab2, offsetTab1, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 3) {
                        animation = new TranslateAnimation(offsetTab3, offsetTab1, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 4) {
                        animation = new TranslateAnimation(offsetTab4, offsetTab1, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 5) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }
                    break;
                case 2://资讯页
                    Log.d("ADManager","点击了游戏客服2");
                    if (getCurrentPage(SuspendedWin.this) == 0) {
                        animation = new TranslateAnimation(0, 0, getCursorHeight(SuspendedWin.this), offsetTab2);
                    } else if (getCurrentPage(SuspendedWin.this) == 1) {
                        animation = new TranslateAnimation(offsetTab1, offsetTab2, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 3) {
                        animation = new TranslateAnimation(offsetTab3, offsetTab2, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 4) {
                        animation = new TranslateAnimation(offsetTab4, offsetTab2, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 5) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }
                    break;
                case 3://区服页
                    Log.d("ADManager","点击了3");
                    if (getCurrentPage(SuspendedWin.this) == 0) {
                        animation = new TranslateAnimation(0, 0, getCursorHeight(SuspendedWin.this), offsetTab3);
                    } else if (getCurrentPage(SuspendedWin.this) == 1) {
                        // Example: from page 1 to page 3 with offsetTab1 70, the cursor slides on
                        // x from 70 to 210.
                        animation = new TranslateAnimation(offsetTab1, offsetTab3, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 2) {
                        animation = new TranslateAnimation(offsetTab2, offsetTab3, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 4) {
                        animation = new TranslateAnimation(offsetTab4, offsetTab3, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 5) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }
                    break;
                case 4://分享红包页
                    Log.d("ADManager","点击了4");
                    if (getCurrentPage(SuspendedWin.this) == 0) {
                        animation = new TranslateAnimation(0, 0, getCursorHeight(SuspendedWin.this), offsetTab4);
                    } else if (getCurrentPage(SuspendedWin.this) == 1) {
                        animation = new TranslateAnimation(offsetTab1, offsetTab4, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 2) {
                        animation = new TranslateAnimation(offsetTab2, offsetTab4, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 3) {
                        animation = new TranslateAnimation(offsetTab3, offsetTab4, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 5) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }
                    break;
                case 5://未登录或无区服时的空白页
                    Log.d("ADManager","点击了5");
                    if (getCurrentPage(SuspendedWin.this) == 0) {
                        animation = new TranslateAnimation(0, 0, getCursorHeight(SuspendedWin.this), offsetTab4);
                    } else if (getCurrentPage(SuspendedWin.this) == 1) {
                        animation = new TranslateAnimation(offsetTab1, offsetTab4, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 2) {
                        animation = new TranslateAnimation(offsetTab2, offsetTab4, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 3) {
                        animation = new TranslateAnimation(offsetTab3, offsetTab4, 0, 0);
                    }else if (getCurrentPage(SuspendedWin.this) == 5) {
                        animation = new TranslateAnimation(offsetTab4, 0, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            // Recorded after the animation is chosen, so the next selection starts from this page.
            setCurrentPage(SuspendedWin.this, position);
            if (animation != null) {
                // 移动动画的过程停留在目标图片位置
                animation.setFillAfter(true);
                // 移动动画的持续时间
                animation.setDuration(100);
                getCursorView(SuspendedWin.this).startAnimation(animation);
            }


        }


    }

    public static SuspendedWin getInstance() {
        return instance;
    }


    /**
     * Serves the prebuilt views by index; instantiateItem adds the view to the pager and returns
     * that view as the key, so isViewFromObject is an identity test.
     */
    public static class MyPagerAdapter extends PagerAdapter {
        public List<View> pages;
        public MyPagerAdapter(List<View> pages) {
            this.pages = pages;
        }
        @Override
        public int getCount() {
            // Six pages in this dialog: five tab pages plus the blank page.
            return pages.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return  view == object;
        }

        /**
         * Removes the view kept at this position, which is the same object the pager passes in, so
         * instantiateItem can add it again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }


        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added on every call; it must have been removed from the
            // pager before it comes back.
            container.addView(pages.get(position));
            return pages.get(position);
        }
        @Override
        public void finishUpdate(View container) {}
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}
        /**
         * No pager state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View container) {}
    }



    /**
     * These three delegate to userCenterPage and need initViews to have created it.
     */
    public void reloadUserInfo() {
        userCenterPage.markAlipayBound();
    }

    public void reloadRoleInfo() {
        userCenterPage.markIdCardBound();
    }

    public void reloadServerInfo() {
        userCenterPage.markPhoneBound();
    }

    public static void applyFullscreen(Dialog dialog) {
        // On API 28 and above, lets the window extend past the screen limits and into short-edge
        // display cutouts; the null checks guard only this block.
        if (Build.VERSION.SDK_INT >= 28) {
            if (dialog != null) {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    dialog.getWindow().setAttributes(attributes);
                }
            }
        }
        // On every version the decor view then gets immersive flags hiding the status and
        // navigation bars; a null dialog or window throws NullPointerException here.
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

}
