/*
 * Shows a non-cancelable dialog with the withdrawal log on a single ViewPager page. When `mode` is
 * 0, `initViews` builds that page and `onCreateView` then requests the log. `reset` requests it
 * again and returns the pager to page 0. Each response first removes any extra children below the
 * list, then shows either the list or a "无记录" placeholder. `onCreate` stores the fragment in the
 * static `instance` field; in other modes no page is built and `loadRecords` sends nothing.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CoinRecord;
import com.telrotia.hssdk.entity.RecordEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecordWradPage  extends MyDiagFragment implements View.OnClickListener {

    /**
     * Set in `onCreate` to the most recently created page, so that page can be reached statically,
     * for example to call `reset`.
     */
    public static RecordWradPage instance;
    /**
     * Only 0 builds the page and sends the log request; set it through `setMode` before the view
     * is created.
     */
    public int mode;
    public ListView listView;
    public TextView withdrawTab;
    //提现记录内容
    public LinearLayout container;
    public ArrayList<View> pageViews;
    public ViewPager viewPager;



    /**
     * Needs the mode-0 views from `initViews`, because both the response handler and this method
     * use `container`, `listView` and `viewPager`.
     */
    public void reset(){
        loadRecords();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance =this;
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"record_wrad_win"), container, false);
        initViews(view);
        // Runs after `initViews`, so the views the response handler fills already exist.
        loadRecords();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ToastHelper.recordWradShown = false;
    }



    @Override
    public void onClick(View v) {
        // Only the withdrawal tab, tagged 0, registers this listener.
        int n = Integer.parseInt(v.getTag().toString());
        selectPage(n);
    }

    public final void initViews(final View view) {
        ((ImageView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"close_btn"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Other modes leave `viewPager`, `listView` and `container` unset.
        if (mode == 0) {
            withdrawTab = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"tixian_log"));
            withdrawTab.setOnClickListener(RecordWradPage.this);
            withdrawTab.setTag(0);
            viewPager = (ViewPager) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"View_Pager"));
            pageViews = new ArrayList<View>();
            container = new LinearLayout(getActivity());
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setOrientation(LinearLayout.VERTICAL);
            listView = new ListView(getActivity());
            listView.setVerticalScrollBarEnabled(false);
            container.addView(listView);
            pageViews.add(container);
            viewPager.setAdapter(new SuspendedWin.MyPagerAdapter(pageViews));
            viewPager.addOnPageChangeListener(new MyPageChangeListener());
            // The pager has just one page, so position 0 is the only valid one.
            selectPage(0);
        }
    }

    public final TextView createEmptyView() {
        TextView view = new TextView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setText("无记录");
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public final void loadRecords() {
        if (mode == 0) {
            ToastHelper.fetchWithdrawDepositsLog(new ResponseHandler() {
                @Override
                public void onSuccess(String content, String extension) {
                    Gson gson = new Gson();
                    List<RecordEntry> entries = gson.fromJson(content, new TypeToken<List<RecordEntry>>() {
                    }.getType());

                    // Keeps `listView` at index 0 and removes anything added after it, so repeated
                    // loads do not pile up placeholders. With children [list, placeholder], the
                    // count is 2 and one view is removed; with only the list, none are.
                    container.removeViews(1, container.getChildCount() - 1);
                    if (entries.size() == 0) {
                        listView.setVisibility(View.GONE);
                        container.addView(createEmptyView());
                    } else {
                        // Shows the list again in case an earlier empty response had hidden it.
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(new myAdapter(getActivity(), entries));
                    }
                }
            });

        }

    }


    public RecordWradPage setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Only moves the pager; this page has no tab styling to update.
     */
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            selectPage(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Only the two-argument constructor exists, so `mode` stays 0 unless set directly, and rows
     * are drawn from the RecordEntry list.
     */
    public static class myAdapter extends BaseAdapter {
        public Context context;
        public List<RecordEntry> entries;
        public List<CoinRecord> coinRecords;
        public int mode = 0;

        public myAdapter(Context context, List<RecordEntry> entries) {
            this.context = context;
            this.entries = entries;
        }

        @Override
        public int getCount() {
            if (mode == 0) {
                return entries.size();
            }
            return coinRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        ResourceIds.getLayoutId(context,"item_record"), parent, false);
            }

            TextView title = (TextView) convertView
                    .findViewById(ResourceIds.getViewId(context,"title"));
            TextView tv_record_money = (TextView) convertView
                    .findViewById(ResourceIds.getViewId(context,"money"));
            TextView tv_record_time = (TextView) convertView
                    .findViewById(ResourceIds.getViewId(context,"time"));
            RelativeLayout rl_container_record =(RelativeLayout)convertView.findViewById(ResourceIds.getViewId(context,"rl_container_record"));

            if (mode == 0) {
                TextView status = (TextView) convertView
                        .findViewById(ResourceIds.getViewId(context,"status"));
                // Status codes 1 to 5 map to review and transfer labels; any other code shows
                // blank status text.
                int s = entries.get(position).getStatus();
                final String remark = entries.get(position).getRemark();
                final int num = entries.get(position).getNum();
                String statusStr;
                switch (s) {
                    case 1:
                        statusStr = "待审核";
                        break;
                    case 2:
                        statusStr = "已通过";
                        break;
                    case 3:
                        statusStr = "已拒绝";
                        break;
                    case 4:
                        statusStr = "已转账";
                        break;
                    case 5:
                        statusStr = "转账失败";
                        break;
                    default:
                        statusStr = "";
                }
                status.setText(statusStr);
                title.setText(entries.get(position).getTitle());
                tv_record_money.setText(entries.get(position).getMoney() + "");
                tv_record_time.setText(entries.get(position).getAdd_time());

                // Set again on every bind, so a reused row captures the remark and num of its
                // current entry. Only a row whose shown status is "转账失败" opens the explanation
                // dialog.
                rl_container_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView status = (TextView) v.findViewById(ResourceIds.getViewId(context,"status"));
                        CharSequence statusStr = status.getText();
                        if ("转账失败".equals(statusStr)) {
                            ToastHelper.showDialogSucFail("说明", remark, num);
                        }
                    }
                });
            } else {
                title.setText(coinRecords.get(position).getType_name());
                tv_record_money.setText(coinRecords.get(position).getCoin());
                tv_record_time.setText(coinRecords.get(position).getCreate_time());
            }

            return convertView;
        }
    }

}
