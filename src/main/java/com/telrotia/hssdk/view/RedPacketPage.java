/*
 * Builds a red-packet panel with two swipeable pages: a list of award rows and a wallet view.
 * Activity info comes from the server, and each reply updates the total. It also refills the award
 * list that the adapter reads, starts the countdown once, and passes the icon URL to preferences
 * and the floating icon. Tab taps and page swipes both go through switchTab, which keeps tab
 * styling and the empty-list notice in step with the pager. The countdown end is kept as an
 * elapsed-realtime instant, so the timer can be rebuilt with the time left whenever the view is
 * attached again.
 */
package com.telrotia.hssdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.ResponseHandler;
import app.zenvario.AdLogger;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketPage extends LinearLayout {

    /**
     * Null until the first successful load; the attach and detach hooks act on it only after that.
     */
    public RedPacketPage.RedPacketCountDown countDownTimer;
    /**
     * Countdown end on the SystemClock.elapsedRealtime clock, so the time left does not depend on
     * wall-clock changes.
     */
    private long countDownEnd;
    public TextView countdownText;

    public TextView redPacketTab;
    public TextView myRedTab;
    public TextView redTabIndicator;
    public TextView walletTabIndicator;
    public ViewPager viewPager;
    public List<View> pageViews;
    public TextView totalMoneyText;
    public TextView notRedText;
    public MyMoneyBag moneyBag;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    public List<RedPacketEntry.ListBean> awardList;
    public RedPacketPage.RedPacketAdapter adapter;
    /**
     * Activity rule text from the last successful load, shown by the rule button; null until a
     * reply arrives.
     */
    public String rule;

    public RedPacketPage(Context context) {
        super(context);
        // The fetch is started before bindViews runs, but showEntry, which the reply reaches,
        // writes to views and the adapter that bindViews assigns.
        View contentView = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "red_packet_page"), null);
        loadRedPacketInfo();
        bindViews(contentView);
        addView(contentView);
    }

    /**
     * Reloads both pages: the wallet data and the activity info.
     */
    public void refresh() {
        moneyBag.getData();
        loadRedPacketInfo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // A cancelled CountDownTimer cannot resume, so a new one is built from the time left,
            // clamped at zero. Example: end at 100000 ms and now 40000 ms gives a 60000 ms timer.
            countDownTimer = new RedPacketPage.RedPacketCountDown(Math.max(0, countDownEnd - SystemClock.elapsedRealtime()), 1000);
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            // Stops ticks while detached; onAttachedToWindow restarts from countDownEnd.
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the tab styling in step when the user swipes instead of tapping a tab.
            RedPacketPage.this.switchTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public void loadRedPacketInfo() {
            // The reply sets the static pending flag on SuspendedWin: any activityStatus other
            // than "0" sets it to true.
            ToastHelper.fetchActivityIndex(new ResponseHandler() {

                @Override
                public void onSuccess(String data, String preSuccess) {
                    RedPacketEntry entry = new Gson().fromJson(data, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    if (entry.getActivityStatus().equals("0")) {
                        SuspendedWin.newServerPending = false;
                    } else {
                        SuspendedWin.newServerPending = true;
                    }
                    // Kept so the rule button can show the latest text.
                    rule = entry.getRule();
                    Log.d("ADM", rule);
                    showEntry(entry);
                    Log.d("ADManager", "更新红包icon" );
                    // The icon URL is stored under "rediconurl" and also pushed straight to the
                    // floating icon.
                    PrefsStore.getInstance().putString("rediconurl", entry.getIconUrl());
                    TestDialogFra.getInstance().loadIcon(entry.getIconUrl());
                }
                @Override
                public void handleResultCode(String resultCode, String extra, String data) {
                    super.handleResultCode(resultCode, extra, data);
                    // For result codes 404 and 401 the data still carries iconUrl and
                    // activityStatus, so the pending flag and icon are updated from it. A
                    // malformed body is only printed.
                    if ("404".equals(resultCode) || "401".equals(resultCode)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String redurl = jsonObject.getString("iconUrl");
                            String status = jsonObject.getString("activityStatus");

                            if (status.equals("0")) {
                                SuspendedWin.newServerPending = false;
                            } else {
                                SuspendedWin.newServerPending = true;
                            }
                            Log.d("ADManager", "获取红包活动信息失败" + redurl);
                            PrefsStore.getInstance().putString("rediconurl", redurl);
                            TestDialogFra.getInstance().loadIcon(redurl);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    }

    public final void bindViews(View contentView) {
        totalMoneyText = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "total_money"));
        countdownText = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "djs_time"));
        viewPager = (ViewPager) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "red_view_page"));
        redPacketTab = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "dj_red_packet"));
        redTabIndicator = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "dj_bottom_line"));
        myRedTab = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "cz_my_red_page"));
        walletTabIndicator = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "wdqb_bottom_line"));

        // 活动规则
        View rule = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "rule"));
        notRedText = (TextView) contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "not_red"));
        // 红包滑动页
        ListView listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);

        rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.showTip(2, "活动规则", RedPacketPage.this.rule);
            }
        });
        redPacketTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(0);
            }
        });
        myRedTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(1);
            }
        });
        awardList = new ArrayList<>();
        // Mode 0 makes a claim click call fetchAward; the adapter calls back into this page to
        // reload after a claim.
        adapter = new RedPacketPage.RedPacketAdapter(HSSDK.getActivity(), awardList, 0, this);

        // 红包滑动页设置数据
        listView.setAdapter(adapter);
        pageViews = new ArrayList<>();
        pageViews.add(listView);

        // 我的钱包页面
        moneyBag = new MyMoneyBag(getContext(), 0);
        pageViews.add(moneyBag);
        // Page 0 is the award list and page 1 the wallet; switchTab relies on these indexes.
        viewPager.setAdapter(new SuspendedWin.MyPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyPageChangeListener());

        // 红包滑动页默认缺省展示
        if(awardList.size() == 0){
            if(viewPager.getCurrentItem() == 1){
                notRedText.setVisibility(View.GONE);
            }else{
                notRedText.setVisibility(View.VISIBLE);
            }
        }else {
            notRedText.setVisibility(View.GONE);
        }
        // 点击结束提示
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after onFinish has set the ended text does a tap show the tip.
                if (countdownText.getText().equals("已结束")) {
                    SdkUtils.showTip("7天后将无法进入活动，请尽快领取奖励");
                }
            }
        });
    }

    /**
     * Only 0 (award list) and 1 (wallet) are handled; any other index changes nothing. The chosen
     * tab gets black bold 13sp text and an orange indicator, and the other gets gray normal 11sp
     * text and a white one.
     */
    public final void switchTab(int i) {
        if (i == 0) {
            viewPager.setCurrentItem(i);
            redPacketTab.setTextColor(Color.BLACK);
            redPacketTab.setTextSize(13f);
            myRedTab.setTextSize(11f);
            myRedTab.setTextColor(Color.GRAY);
            redPacketTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            myRedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            redTabIndicator.setBackgroundColor(Color.parseColor("#FE6B01"));
            walletTabIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // The empty notice belongs to the award page only, so it depends on the list just for
            // tab 0.
            if(awardList.size() == 0) {
                notRedText.setVisibility(View.VISIBLE); }else{
                notRedText.setVisibility(View.GONE);
            }
        } else if(i==1){
            viewPager.setCurrentItem(i);
            redPacketTab.setTextSize(11f);
            myRedTab.setTextSize(13f);
            myRedTab.setTextColor(Color.BLACK);
            redPacketTab.setTextColor(Color.GRAY);
            redPacketTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            myRedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            redTabIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
            walletTabIndicator.setBackgroundColor(Color.parseColor("#FE6B01"));
            // The wallet page never shows the empty-list notice.
            notRedText.setVisibility(View.GONE);
        }
    }

    public final void showEntry(RedPacketEntry entry) {
        // The color span covers the whole string, but the 22dip size span starts at index 1, so
        // the currency sign keeps the view's own size.
        SpannableString moneyText = new SpannableString("￥" + entry.getTotal());
        moneyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6B01")), 0, moneyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        moneyText.setSpan(new AbsoluteSizeSpan(22, true), 1, moneyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        totalMoneyText.setText(moneyText);
        // Refilled in place because the adapter holds this same list reference.
        awardList.clear();
        awardList.addAll(entry.getAwardList());
        adapter.notifyDataSetChanged();
        // The server value is in seconds; it is multiplied by 1000 for the timer and the end
        // instant.
        long countDown = entry.getCountDown();
        // Only the first successful load starts the countdown; later loads keep the existing end
        // time and timer.
        if (countDownTimer == null) {
            countDownEnd = SystemClock.elapsedRealtime() + countDown * 1000;
            countDownTimer = new RedPacketPage.RedPacketCountDown(countDown * 1000, 1000);
            countDownTimer.start();
        }
        // 红包滑动页默认缺省展示
        if(awardList.size() == 0){
            if(viewPager.getCurrentItem() == 1){
                notRedText.setVisibility(View.GONE);
            }else{
                notRedText.setVisibility(View.VISIBLE);
            }
        }else {
            notRedText.setVisibility(View.GONE);
        }
    }


    /**
     * Static, so it reaches the page through the page field rather than an outer reference.
     */
    public static class RedPacketAdapter extends BaseAdapter {

        public List<RedPacketEntry.ListBean> items;
        public Context context;
        /**
         * 0 claims through fetchAward, 1 through requestPayAward; other values make claim clicks
         * do nothing.
         */
        public int mode = 0;

        public final RedPacketPage page;

        public RedPacketAdapter(Context context, List<RedPacketEntry.ListBean> items, int mode, RedPacketPage page) {
            this.context = context;
            this.items = items;
            this.mode = mode;
            this.page = page;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public boolean isEnabled(int index) {
            // Rows themselves are not clickable; only the status button inside each row reacts.
            return false;
        }

        // 上次点击领取的时间，用于过滤快速重复点击
        public long lastClickTime = 0;
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Recycled rows keep the click listener from their last binding; states 1 and 2
                // set a new one.
                view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "item_red_packet"), viewGroup, false);
            }

            TextView redMoney = (TextView) view.findViewById(ResourceIds.getViewId(context, "add_money"));
            TextView redPro = (TextView) view.findViewById(ResourceIds.getViewId(context, "add_content"));
            TextView redCdk = (TextView) view.findViewById(ResourceIds.getViewId(context, "cdk"));
            TextView redBtn = (TextView) view.findViewById(ResourceIds.getViewId(context, "status_btn"));
            redCdk.setText(items.get(i).getCdk());
            // Award type "2" shows the remark text; every other type shows the amount with a plus
            // sign.
            redMoney.setText(items.get(i).getAward_type().equals("2") ? items.get(i).getRemark() : "+" + items.get(i).getMoney() + "元");
            redPro.setText(items.get(i).getName());
            // Status 0 not reached, 1 claimable, 2 claimed, 3 expired; other values keep the
            // default label and orange style.
            int status = items.get(i).getStatus();
            String dateTxt = "未达成";
            int maybe = Color.parseColor("#FE6B01");
            int drawable = ResourceIds.getDrawableId(context, "circle_color_stroke");
            // Only claimable rows start enabled; claimed rows with a code turn back on below for
            // copying.
            redBtn.setEnabled(status == 1);
            if (status == 0 || status == 1) {
                if (status == 0) {
                    dateTxt = "未达成";
                } else {
                    dateTxt = "可领取";
                }
            } else if (status == 2) {
                maybe = Color.parseColor("#6B6C6D");
                drawable = ResourceIds.getDrawableId(context, "cricle_gray_stroke_8dp");
                // A claimed row with a non-empty code becomes a copy button; without one it shows
                // the in-wallet label.
                if (items.get(i).getCdk().length() > 0) {
                    redBtn.setEnabled(true);
                    dateTxt = "复制";
                    redBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Reads the code from the list at click time, using the row index the
                            // listener captured.
                            ClipData clipData = ClipData.newPlainText("text",items.get(i).getCdk());
                            clipboardManager.setPrimaryClip(clipData);
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show("复制成功");
                        }
                    });
                } else {
                    dateTxt = "已存入钱包";
                }
                if ("已存入钱包".equals(dateTxt)) {
                    // A no-op listener replaces whatever listener a recycled view carried, so
                    // tapping does nothing.
                    redBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

            } else if (status == 3) {
                dateTxt = "已过期";
            }
            if (status == 1) {
                redBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // lastClickTime is one field on the adapter, so within 1000 ms of any
                        // claim tap, taps on every row are dropped.
                        if (currentTime - lastClickTime > 1000) {
                            lastClickTime = currentTime;
                            if (mode == 0)
                                ToastHelper.fetchAward(items.get(i).getNum(), items.get(i).getCdk_type(), new ResponseHandler() {

                                    @Override
                                    public void onSuccess(String data, String preSuccess) {
                                        RedPacketEntry.ListBean result = new Gson().fromJson(data, new TypeToken<RedPacketEntry.ListBean>() {
                                        }.getType());

                                        // Reloads the activity info so row statuses and the total
                                        // reflect the claim.
                                        page.loadRedPacketInfo();
                                    }
                                });
                            else if (mode == 1) {
                                ToastHelper.requestPayAward(items.get(i).getNum(), items.get(i).getCdk_type(), new ResponseHandler() {

                                    @Override
                                    public void onSuccess(String data, String preSuccess) {
                                        RedPacketEntry.ListBean result = new Gson().fromJson(data, new TypeToken<RedPacketEntry.ListBean>() {
                                        }.getType());
                                        page.loadRedPacketInfo();
                                    }
                                });
                            }
                        } else {
                            AdLogger.logDebug("当前为快速点击，不触发事件");
                        }
                    }
                });
            }
            redBtn.setTextColor(maybe);
            redBtn.setBackgroundResource(drawable);
            redBtn.setText(dateTxt);
            return view;
        }
    }

    /**
     * Inner class so ticks and finish can update the page's views and list directly.
     */
    public class RedPacketCountDown extends CountDownTimer {

        public RedPacketCountDown(long initMilisFuture, long durationMilis) {
            super(initMilisFuture, durationMilis);
        }

        @Override
        public void onTick(long l) {
            // Ticks deliver milliseconds left; they are cut to whole seconds before formatting.
            countdownText.setText("仅剩" + formatTime(l / 1000));
        }

        /**
         * Days and hours appear only when either is nonzero. Example: 90061 s gives 1 day, 3661 s
         * rest, 1 hour, 61 s rest, 1 minute, 1 second, so "01天 01:01:01"; 125 s gives "02:05".
         */
        public String formatTime(long time) {
            long dayTmp = time / 3600 / 24;
            long dayRest = time % 86400;
            long hourTmp = dayRest / 3600;
            long hourRest = dayRest % 3600;
            long minuteTmp = hourRest / 60;
            long secondTmp = hourRest % 60;

            if (dayTmp > 0 || hourTmp > 0) {
                return zeroFill(dayTmp) + "天 " + zeroFill(hourTmp) + ":" + zeroFill(minuteTmp) + ":" + zeroFill(secondTmp);
            }

            return zeroFill(minuteTmp) + ":" + zeroFill(secondTmp);
        }

        public final String zeroFill(long value) {
            // Pads 0 to 9 to two digits; 10 and above, and negatives, are returned unchanged.
            if (value >= 0 && value < 10) {
                return "0" + value;
            }
            return "" + value;
        }

        @Override
        public void onFinish() {
            // This exact text is what the countdown click handler checks to show the tip.
            countdownText.setText("已结束");
            // Repeats the empty-notice rule, since the list or the current page may have changed
            // while counting down.
            if(awardList.size() == 0){
                if(viewPager.getCurrentItem() == 1){
                    notRedText.setVisibility(View.GONE);
                }else {
                    notRedText.setVisibility(View.VISIBLE);
                }
            }else {
                notRedText.setVisibility(View.GONE);
            }
        }
    }
}
