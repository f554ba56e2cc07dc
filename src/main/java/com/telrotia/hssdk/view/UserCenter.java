/*
 * Builds a tabbed user-center panel with four tab labels above a ViewPager of four pages, where
 * tab index i selects page i. Taps and swipes both end in setBtnStatus, which moves the pager and
 * restyles the labels and underline bars. A page selection also reloads the bag data on page 1 and
 * the wallet on page 3. At construction a goods-record request is sent, and its parsed reply
 * replaces records. onResume and onPause toggle the coin label's show flag and the wallet red dot,
 * and RecordAdapter carries the shared state that RecordCopyListener reads.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.game.core.util.PrefsStore;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RecordEntry;
import com.telrotia.hssdk.view.custom.CuntomRedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class UserCenter extends LinearLayout implements View.OnClickListener {
    /**
     * The pager whose page index equals the tab index stored in each label's tag.
     */
    public ViewPager mViewpager;
    public TextView mTvMyAcc;
    public TextView mTvMyGiftBag;
    /**
     * Coin tab label; its show flag is set from the redvocershow preference at start and then
     * toggled by onResume and onPause.
     */
    public CuntomRedTextView mTvMyGameCoin;
    public TextView mTvMyGoods;
    /**
     * Underline bars under the four tabs; setBtnStatus paints the selected tab's bar #FE6B01 and
     * the other three white.
     */
    public TextView mtvAccLine;
    public TextView mtvGiftBagLine;
    public MyGifBag myGifBag;
    public TextView mtvGoodLine;
    public TextView mtvCoinLine;
    public MyMoneyNewBag moneyBag;
    /**
     * Goods records from the server; starts as an empty list and is replaced as a whole by the
     * parsed response.
     */
    public List<RecordEntry> records;

    /**
     * Pager pages in tab order, so list position is the page index: 0 UserInfoPage, 1 MyGifBag, 2
     * MyPageBag, 3 MyMoneyNewBag.
     */
    public List<View> pages;
    public UserInfoPage userInfoPage;

    public UserCenter(Context context) {
        super(context);
        // initViews runs before addView, so all tabs, pages and the pending goods request exist
        // before the panel is attached.
        View v = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "user_center"), null);
        initViews(v);
        addView(v);
    }




    public final void initViews(View layout) {
        mTvMyAcc = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "my_acc"));
        mTvMyGiftBag = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "my_gif_bag"));
        mTvMyGoods = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "my_goods"));
        mTvMyGameCoin = (CuntomRedTextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "my_game_coin"));
        // Preference key redvocershow, default false, gives the coin label its initial show flag;
        // onResume later sets it to true regardless of this value.
        boolean redvocershow = PrefsStore.getInstance().getBoolean("redvocershow", false);
        if (redvocershow){
            mTvMyGameCoin.setIsShow(true);
        }else {
            mTvMyGameCoin.setIsShow(false);
        }
        mtvAccLine = (TextView)layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "acc_bottom_line"));
        mtvGiftBagLine = (TextView)layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "money_bottom_line"));
        mtvGoodLine = (TextView)layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "goods_bottom_line"));
        mtvCoinLine = (TextView)layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "coin_bottom_line"));
        mViewpager = (ViewPager) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "View_Pager"));
        // Both lists are created here, before any page is built, so records is non-null even if
        // the goods response never arrives.
        records = new ArrayList<RecordEntry>();
        pages = new ArrayList<View>();
        userInfoPage = new UserInfoPage(getContext());
        pages.add(userInfoPage);
        myGifBag = new MyGifBag(getContext(), 0);
        pages.add(myGifBag);
        MyPageBag myPageBag = new MyPageBag(getContext(), 0);
        pages.add(myPageBag);
        moneyBag = new MyMoneyNewBag(getContext());
        pages.add(moneyBag);
        mViewpager.setAdapter(new SuspendedWin.MyPagerAdapter(pages));
        // The page change listener is added only further down, so this selection reaches no
        // listener; setBtnStatus(0) at the end then moves the pager to page 0 and styles tab 0,
        // making page 0 the starting page.
        mViewpager.setCurrentItem(1);
        mTvMyAcc.setOnClickListener(this);
        mTvMyGiftBag.setOnClickListener(this);
        mTvMyGameCoin.setOnClickListener(this);
        mTvMyGoods.setOnClickListener(this);
        // Tags carry the page index each label opens, and onClick reads them back as ints; the
        // goods label gets 2 and the coin label 3, matching the order of the pages list.
        mTvMyAcc.setTag(0);
        mTvMyGiftBag.setTag(1);
        mTvMyGoods.setTag(2);
        mTvMyGameCoin.setTag(3);
        mViewpager.addOnPageChangeListener(new MyPageChangeListener());
        setBtnStatus(0);
        // The goods request is sent last, after the pager and all listeners are in place.
        getData();
    }

    /**
     * The three mark methods pass binding updates straight to the account page.
     */
    public void markIdCardBound() {
        userInfoPage.markIdCardBound();
    }

    public void markPhoneBound() {
        userInfoPage.markPhoneBound();
    }

    public void markAlipayBound() {
        userInfoPage.markAlipayBound();
    }

    /**
     * Only onSuccess is overridden; the JSON array is parsed into a new List<RecordEntry> that
     * replaces records.
     */
    private void getData() {

        ToastHelper.fetchUserGoodsLog(new ResponseHandler() {
            @Override
            public void onSuccess(String json, String msg) {
                Gson gson = new Gson();
                records = gson.fromJson(json, new TypeToken<List<RecordEntry>>() {
                }.getType());
                if (records.size() == 0) {
                    TextView tv = new TextView(getContext());
                    tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    tv.setText("无记录");
                    tv.setGravity(Gravity.CENTER);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The tag set in initViews becomes the page index; for example, tapping the goods label
        // (tag 2) selects page 2.
        int index = Integer.parseInt(v.getTag().toString());
        setBtnStatus(index);
    }
    // 当点击viewpager的改变按钮状态
    public void setBtnStatus(int index) {
        mViewpager.setCurrentItem(index);
        if (index == 0) {
            mTvMyAcc.setTextColor(Color.BLACK);
            mTvMyAcc.setTextSize(14);
            mTvMyAcc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvMyGiftBag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGameCoin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGiftBag.setTextSize(12);
            mTvMyGiftBag.setTextColor(Color.GRAY);
            mTvMyGameCoin.setTextColor(Color.GRAY);
            mTvMyGameCoin.setTextSize(12);
            mTvMyGoods.setTextColor(Color.GRAY);
            mTvMyGoods.setTextSize(12);

            mtvAccLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            mtvGiftBagLine.setBackgroundColor(Color.WHITE);
            mtvCoinLine.setBackgroundColor(Color.WHITE);
            mtvGoodLine.setBackgroundColor(Color.WHITE);


        }
        if (index == 1) {
            mTvMyGiftBag.setTextColor(Color.BLACK);
            mTvMyGiftBag.setTextSize(14);
            mTvMyGiftBag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvMyGameCoin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyAcc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGameCoin.setTextColor(Color.GRAY);
            mTvMyGameCoin.setTextSize(12);
            mTvMyGoods.setTextColor(Color.GRAY);
            mTvMyGoods.setTextSize(12);
            mTvMyAcc.setTextColor(Color.GRAY);
            mTvMyAcc.setTextSize(12);

            mtvGiftBagLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            mtvCoinLine.setBackgroundColor(Color.WHITE);
            mtvAccLine.setBackgroundColor(Color.WHITE);
            mtvGoodLine.setBackgroundColor(Color.WHITE);

        }
        if (index == 2) {
            mTvMyGoods.setTextColor(Color.BLACK);
            mTvMyGoods.setTextSize(14);
            mTvMyGoods.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvMyGameCoin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyAcc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGiftBag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGameCoin.setTextColor(Color.GRAY);
            mTvMyGameCoin.setTextSize(12);
            mTvMyAcc.setTextColor(Color.GRAY);
            mTvMyAcc.setTextSize(12);
            mTvMyGiftBag.setTextSize(12);
            mTvMyGiftBag.setTextColor(Color.GRAY);

            mtvCoinLine.setBackgroundColor(Color.WHITE);
            mtvGiftBagLine.setBackgroundColor(Color.WHITE);
            mtvAccLine.setBackgroundColor(Color.WHITE);
            mtvGoodLine.setBackgroundColor(Color.parseColor("#FE6B01"));

        }
        if (index == 3) {
            mTvMyGameCoin.setTextColor(Color.BLACK);
            mTvMyGameCoin.setTextSize(14);
            mTvMyGameCoin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvMyAcc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGoods.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMyGiftBag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mTvMyAcc.setTextColor(Color.GRAY);
            mTvMyAcc.setTextSize(12);
            mTvMyGoods.setTextColor(Color.GRAY);
            mTvMyGoods.setTextSize(12);
            mTvMyGiftBag.setTextSize(12);
            mTvMyGiftBag.setTextColor(Color.GRAY);

            mtvCoinLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            mtvGiftBagLine.setBackgroundColor(Color.WHITE);
            mtvAccLine.setBackgroundColor(Color.WHITE);
            mtvGoodLine.setBackgroundColor(Color.WHITE);
        }
    }

    // 页面滚动时，改变按钮的状态
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Runs for swipes and for setCurrentItem calls from setBtnStatus; page 1 reloads the bag
         * data and page 3 reloads the wallet on every selection, not only the first.
         */
        @Override
        public void onPageSelected(int position) {
            // position 真正页号，从0开始
            setBtnStatus(position);
            if (position == 1) {
                myGifBag.getData();
            }
            if (position == 3) {
                moneyBag.loadWallet();
            }

        }
    }

    /**
     * Base for record list adapters; RecordCopyListener reads records, context and lastClickTime
     * from it. lastClickTime starts at 0, so the first copy passes the 2500 ms check, and the one
     * shared value throttles every row of the same adapter.
     */
    public abstract static class RecordAdapter extends BaseAdapter {
        public List<RecordEntry> records;
        public Context context;
        public long lastClickTime;
    }


    /**
     * Sets the coin label's show flag to true whatever the redvocershow preference held, and shows
     * the wallet page's red dot.
     */
    public void onResume() {
        if (mTvMyGameCoin !=null){
            mTvMyGameCoin.setIsShow(true);
        }
        if (moneyBag !=null){
            moneyBag.showRedDot();
        }
    }

    /**
     * Reverses onResume: the coin label's show flag is set to false and the wallet red dot is
     * hidden.
     */
    public void onPause() {
        if (mTvMyGameCoin !=null){
            mTvMyGameCoin.setIsShow(false);
        }
        if (moneyBag !=null){
            moneyBag.hideRedDot();
        }
    }

    public void onDetach() {

    }
}
