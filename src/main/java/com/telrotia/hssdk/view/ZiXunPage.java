/*
 * Builds a three-tab news panel: tab labels across the top, a ViewPager with three list pages
 * below, and each list filled by its own server request. Tapping a label and swiping the pager
 * both end in setBtnStatus, which moves the pager and restyles the labels and their underline
 * bars. This keeps tab index 0, 1 and 2 naming the same page in the header and in the pager.
 * getData sends the three POST requests once, from initViews. Each response either sets a
 * myAdapter on its list or, when its list is empty, hides the list and shows a placeholder text in
 * that page's container.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.List;

public class ZiXunPage extends LinearLayout implements View.OnClickListener{
    /**
     * Tab labels in page order 0, 1, 2; initViews stores that index as each label's tag so onClick
     * can recover it.
     */
    public TextView gonglue,gonggao,xiaoxi;
    /**
     * Underline bars under the three labels, in the same order; setBtnStatus colours the selected
     * one #FE6B01 and the other two white.
     */
    public TextView acc_bottom_line_game,money_bottom_line_game,xiaoxi_bottom_line_game;

    public ViewPager pager;
    /**
     * Handed to the pager adapter in this order, so entry i is the page shown for the label tagged
     * i.
     */
    public List<View> pageViews;
    /**
     * Each list sits inside the container of the same position. An empty result hides the list and
     * appends a placeholder to that container, so the page keeps its slot in the pager.
     */
    public ListView listStrategy, listNotice, listMessage;
    public LinearLayout oneContainer, twoContainer, threeContainer;

    /**
     * Inflates the zixun_center layout by resource name and wires it in initViews before adding
     * it. Because initViews ends in getData, the three requests start as soon as the page is
     * constructed.
     */
    public ZiXunPage(Context context) {
        super(context);
        View view = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(),"zixun_center"), null);
        initViews(view);
        this.addView(view);
    }


    /**
     * Each name looked up here must resolve to a view in the inflated layout, because the code
     * below dereferences every result without a check.
     */
    public final void initViews(final View view) {
        gonglue = (TextView) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"game_gonglue"));
        gonggao = (TextView) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"game_gonggao"));
        xiaoxi = (TextView) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"game_xiaoxi"));
        acc_bottom_line_game = (TextView)view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"acc_bottom_line_game"));
        money_bottom_line_game = (TextView)view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"money_bottom_line_game"));
        xiaoxi_bottom_line_game = (TextView)view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"xiaoxi_bottom_line_game"));


        pager = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "View_Pager_game"));

        // The tag is the page index. onClick turns it back into an int with Integer.parseInt, so
        // it must stay equal to the position of the matching page in pageViews.
        gonglue.setOnClickListener(this);
        gonglue.setTag(0);
        gonggao.setOnClickListener(this);
        gonggao.setTag(1);
        xiaoxi.setOnClickListener(this);
        xiaoxi.setTag(2);

        pageViews = new ArrayList<>();

        //攻略
        oneContainer = new LinearLayout(getContext());
        // The full-size vertical container lets either the list or the placeholder fill the whole
        // page.
        oneContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        oneContainer.setOrientation(LinearLayout.VERTICAL);

        listStrategy = new ListView(getContext());
        listStrategy.setVerticalScrollBarEnabled(false);
        oneContainer.addView(listStrategy);
        pageViews.add(oneContainer);

        //公告
        twoContainer = new LinearLayout(getContext());
        twoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        twoContainer.setOrientation(LinearLayout.VERTICAL);

        listNotice = new ListView(getContext());
        listNotice.setVerticalScrollBarEnabled(false);
        twoContainer.addView(listNotice);
        pageViews.add(twoContainer);

        //消息
        threeContainer = new LinearLayout(getContext());
        threeContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        threeContainer.setOrientation(LinearLayout.VERTICAL);

        listMessage = new ListView(getContext());
        listMessage.setVerticalScrollBarEnabled(false);
        threeContainer.addView(listMessage);
        pageViews.add(threeContainer);

        // The pager must have its adapter before setBtnStatus(0), because ViewPager ignores
        // setCurrentItem while it has no adapter. That call also styles the first label as
        // selected before any data arrives.
        pager.setAdapter(new SuspendedWin.MyPagerAdapter(pageViews));
        pager.addOnPageChangeListener(new MyPageChangeListener());
        setBtnStatus(0);
        // Runs last, so every list and container that the response callbacks touch already exists.
        getData();

    }
    /**
     * Builds a fresh centred placeholder on every call, so each empty page appends its own
     * instance; a view can have only one parent.
     */
    private TextView getNo_data(){
        TextView text = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        text.setLayoutParams(layoutParams);
        text.setText("暂无");
        text.setGravity(Gravity.CENTER);
        return text;
    }
    /**
     * Sends three requests for page 1. Type 2 with limit 20 fills the first tab, type 5 with limit
     * 20 the second, and a separate endpoint with limit 99 and no type the third. Each callback
     * parses the body into NoticeEntry with Gson and touches only its own list and container, so
     * the responses may arrive in any order.
     */
    private void getData() {

        HttpRequest params1 = HttpRequest.create("https://www.vendor.example/mobile/appGame/getNewsPageList");
        params1.addParam("appId", HSSDK.getAppid());
        params1.addParam("page", "1");
        params1.addParam("type", 2);
        params1.addParam("limit", "20");
        params1.post2( new ResponseHandler() {

            @Override
            public void onSuccess(String response, String flags) {

                NoticeEntry m = new Gson().fromJson(response, NoticeEntry.class);
                List<NoticeEntry.ListBean> mNoticeList = m.getList();
                // An empty list swaps the ListView for the placeholder. Otherwise the adapter's
                // pageType 2 repeats the request type, so the rows are labelled to match.
                if (mNoticeList.size() == 0) {
                    listStrategy.setVisibility(GONE);
                    oneContainer.addView(ZiXunPage.this.getNo_data());

                } else {
                    listStrategy.setAdapter(new myAdapter(getContext(), mNoticeList, 2));
                }

            }
        });

        HttpRequest params2 = HttpRequest.create("https://www.vendor.example/mobile/appGame/getNewsPageList");
        params2.addParam("appId", HSSDK.getAppid());
        params2.addParam("page", "1");
        params2.addParam("type", 5);
        params2.addParam("limit", "20");
        params2.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String flags) {

                NoticeEntry m = new Gson().fromJson(response, NoticeEntry.class);
                List<NoticeEntry.ListBean> mNoticeList = m.getList();
                if (mNoticeList.size() == 0) {
                    listNotice.setVisibility(GONE);
                    twoContainer.addView(ZiXunPage.this.getNo_data());

                } else {
                    // pageType 5 pairs with the type 5 sent in this request.
                    listNotice.setAdapter(new myAdapter(getContext(), mNoticeList,5));
                }

            }
        });

        HttpRequest params3 = HttpRequest.create("https://www.vendor.example/mobile/?ct=inmail&ac=index");
        params3.addParam("appId", HSSDK.getAppid());
        params3.addParam("page", "1");
        params3.addParam("limit", "99");
        params3.post2( new ResponseHandler() {
            @Override
            public void onSuccess(String response, String flags) {

                NoticeEntry m = new Gson().fromJson(response, NoticeEntry.class);
                List<NoticeEntry.ListBean> mNoticeList = m.getList();
                if (mNoticeList.size() == 0) {
                    listMessage.setVisibility(GONE);
                    threeContainer.addView(ZiXunPage.this.getNo_data());

                } else{
                    // pageType 6 marks the third list's rows: their label is hidden, their time
                    // comes from add_time, and a tap opens a TipWin instead of a web page.
                    listMessage.setAdapter(new myAdapter(getContext(), mNoticeList, 6));
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three labels register this listener, so the tag is always "0", "1" or "2", the
        // same index the pager uses.
        int i = Integer.parseInt(v.getTag().toString());
        setBtnStatus(i);
    }


    /**
     * Keeps the labels in step with swipes: onPageSelected passes the new page index to
     * setBtnStatus. The two scroll callbacks do nothing.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // setBtnStatus then calls setCurrentItem with the page that is already current.
            // ViewPager dispatches onPageSelected only when the item changes, so this does not
            // call back in again.
            ZiXunPage.this.setBtnStatus(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Selects a page and restyles the tabs. The chosen label gets black bold 16 sp text and the
     * accent bar; the other two get gray normal 13 sp text and a white bar. An index outside 0 to
     * 2 still goes to the pager but changes no styling.
     */
    public void setBtnStatus(int index) {
        pager.setCurrentItem(index);
        if (index == 0) {
            gonglue.setTextColor(Color.BLACK);
            gonglue.setTextSize(16);
            gonglue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            gonggao.setTextSize(13);
            gonggao.setTextColor(Color.GRAY);
            gonggao.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            xiaoxi.setTextSize(13);
            xiaoxi.setTextColor(Color.GRAY);
            xiaoxi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            acc_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
            money_bottom_line_game.setBackgroundColor(Color.WHITE);
            xiaoxi_bottom_line_game.setBackgroundColor(Color.WHITE);
        }
        if (index == 1) {
            gonggao.setTextColor(Color.BLACK);
            gonggao.setTextSize(16);
            gonggao.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            gonglue.setTextSize(13);
            gonglue.setTextColor(Color.GRAY);
            gonglue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            xiaoxi.setTextSize(13);
            xiaoxi.setTextColor(Color.GRAY);
            xiaoxi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            money_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
            acc_bottom_line_game.setBackgroundColor(Color.WHITE);
            xiaoxi_bottom_line_game.setBackgroundColor(Color.WHITE);
        }
        if (index == 2) {
            xiaoxi.setTextSize(16);
            xiaoxi.setTextColor(Color.BLACK);
            xiaoxi.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            gonggao.setTextColor(Color.GRAY);
            gonggao.setTextSize(13);
            gonggao.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            gonglue.setTextSize(13);
            gonglue.setTextColor(Color.GRAY);
            gonglue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            money_bottom_line_game.setBackgroundColor(Color.WHITE);
            acc_bottom_line_game.setBackgroundColor(Color.WHITE);
            xiaoxi_bottom_line_game.setBackgroundColor(Color.parseColor("#FE6B01"));
        }

    }


    /**
     * Row adapter shared by all three lists. pageType chooses the row label, the time field and
     * the tap action: 2 and 5 show a label and the release time and open the item's URL. 6 hides
     * the label, shows add_time and opens a dialog. Any other value sets neither the label nor the
     * time.
     */
    public static class myAdapter extends BaseAdapter {
        public Context context;
        public List<NoticeEntry.ListBean> items;
        /**
         * The default 2 is always replaced, because the only constructor assigns pageType.
         */
        public int pageType = 2;

        public myAdapter(Context context, List<NoticeEntry.ListBean> items, int pageType) {
            this.context = context;
            this.items = items;
            this.pageType = pageType;
        }

        /**
         * The ListView treats no row as selectable. Taps are handled instead by the listener that
         * getView puts on each row's parent view.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * getView reads rows straight from items, not through getItem or getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row keeps its old views. Everything below is set again on each call,
            // except the label's visibility. That stays consistent because one adapter has only
            // one pageType.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "list_item_notice_win"), parent, false);

            }


            // Going by the lookups, mTvName (tv_time) receives the time and mTvTime (ti_name)
            // receives the title.
            final NoticeEntry.ListBean item = items.get(position);
            //发布时间
            TextView mTvName = convertView.findViewById(ResourceIds.getViewId(context, "tv_time"));
            // 标题
            TextView mTvTime = convertView.findViewById(ResourceIds.getViewId(context, "ti_name"));
            //公告类型
            FreeText mTvNotice = convertView.findViewById(ResourceIds.getViewId(context, "tv_notice"));
            mTvNotice.setSolid(0x00);


            if (pageType == 5) { // 公告
                mTvNotice.setText("公告");
                mTvName.setText(item.getReleaseTime());
            } else if (pageType == 2) {
                mTvNotice.setText("攻略");
                mTvName.setText(item.getReleaseTime());
            }else if (pageType == 6){
                mTvNotice.setText("消息");
                mTvNotice.setVisibility(View.GONE);
                mTvName.setText(item.getAdd_time());
            }

            mTvTime.setText(item.getTitle());

            // A new listener is attached on every bind, so the captured item always matches the
            // row's current position after recycling.
            convertView.findViewById(ResourceIds.getViewId(context, "parent")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageType != 6){
                        ToastHelper.showWebPage("", item.getUrl());
                    }else{
                        // Rows of the third list show the item's title and full content in a
                        // TipWin dialog instead of opening a web page.
                        new TipWin().setContentType(1)
                                .setTitle(item.getTitle())
                                .setContent(item.getContent())
                                .setTextAlignment(2)
                                .show(HSSDK.getA().getFragmentManager(), "TipWin");
                    }


                }
            });

            return convertView;
        }
    }


}
