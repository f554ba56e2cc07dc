/*
 * Shows a non-cancelable dialog of money records in one of two layouts, chosen by `mode` before
 * the view is built. In mode 1 it shows one paged coin list inside a pull-to-refresh view. Refresh
 * resets `pageNumber` to 1 and load-more increments it. `loadRecords` callbacks then change the
 * shared `records` list and post codes to `FlushHandler`, which stops the refresh or load
 * indicator. In any other mode it builds two ViewPager pages, a withdrawal log and an exchange
 * log, kept in step with two tab labels by `selectTab`; each page is filled by its own request.
 * `myAdapter` draws either record type into the same row layout, picked by its own `mode` field.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import sdk.game.core.util.ToastUtil;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CoinRecord;
import com.telrotia.hssdk.entity.RecordEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecordMoneyPage  extends MyDiagFragment implements View.OnClickListener {


    /**
     * 1 selects the paged coin list; any other value selects the two-tab log view. It is read in
     * `initViews` and `loadRecords`, so it must be set through `setMode` before the view is
     * created.
     */
    public int mode;
    public ListView withdrawList;
    public ListView exchangeList;
    /**
     * Only used in mode 1; `FlushHandler` reaches it through the page, so handler messages only
     * make sense in that mode.
     */
    public SwipeFlushView swipeView;
    //就是区分提现记录和兑换记录
    public TextView withdrawTab;
    public TextView exchangeTab;
    public TextView withdrawLine;
    public TextView exchangeLine;

    //兑换记录内容
    public LinearLayout exchangeContainer;
    //提现记录内容
    public LinearLayout withdrawContainer;
    /**
     * Page 0 is the withdrawal container and page 1 the exchange container, matching the tab tags
     * 0 and 1 that `onClick` passes to `selectTab`.
     */
    public ArrayList<View> pageViews;

    /**
     * Created only in mode 1 and nulled in `onDestroy`; the coin list callbacks test it for null
     * to skip all work once the page is destroyed.
     */
    public FlushHandler handler;
    /**
     * Backing list of the mode-1 adapter, changed in place by clear and addAll so the same adapter
     * shows each change after notifyDataSetChanged.
     */
    public List<CoinRecord> records;
    public myAdapter adapter;
    public ViewPager viewPager;
    /**
     * 1-based page of the coin list last requested: refresh sets it to 1, load-more adds one, and
     * a failed load-more takes that step back.
     */
    public int pageNumber;
    /**
     * Made visible only when page 1 comes back empty, and hidden again by the next non-empty page
     * 1.
     */
    public TextView noDataView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back press and outside touches do not close the dialog; the close button's dismiss is
        // the way out, and `onDismiss` then resets `ToastHelper.recordMoneyShown`.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, which happens
        // after `onCreateView` returns.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // The layout and every view id below are looked up by resource name at runtime through
        // `ResourceIds`.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"record_money_win"), container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ToastHelper.recordMoneyShown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all pending messages keeps `handleMessage` from running after destruction,
            // and the null makes late network callbacks return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs use this listener; their Integer tags (0 withdrawal, 1 exchange) come
        // back as text and are parsed to the page index.
        int n = Integer.parseInt(v.getTag().toString());
        selectTab(n);
    }

    public final void initViews(final View view) {
        ((ImageView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"close_btn"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (mode == 1) {
            LinearLayout relative_layout_container =(LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"container"));
            noDataView = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"no_data"));

            // In mode 1 the layout's "container" view is hidden and the swipe list is shown in its
            // place.
            relative_layout_container.setVisibility(View.GONE);

            // Must exist before the first `loadRecords`, because the coin list callbacks post
            // their results to it.
            handler = new FlushHandler(RecordMoneyPage.this);
            swipeView = (SwipeFlushView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"swipeFlushView"));
            swipeView.setVisibility(View.VISIBLE);
            ListView listView = (ListView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"listView"));
            records = new ArrayList<>();
            // The three-argument constructor sets adapter mode 1, so rows read CoinRecord fields.
            // The adapter holds the same `records` list that `onSuccess` clears and extends.
            adapter = new myAdapter(getActivity(), records,1);
            listView.setAdapter(adapter);

            swipeView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
                @Override
                public void onFlush() {
                    // Refresh restarts at page 1, so `onSuccess` replaces `records` instead of
                    // adding to it.
                    pageNumber = 1;
                    loadRecords();
                }
            });

            swipeView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
                @Override
                public void onLoad() {
                    // Asks for the next page. If the request fails, `handleResultCode` steps back:
                    // at page 3, load-more asks for 4, and a failure restores 3 so the next try
                    // asks for 4 again.
                    pageNumber++;
                    loadRecords();
                }
            });



            // First load on opening, treated like a refresh: page 1 replaces the list and message
            // 1 or 3 ends the refresh indicator.
            pageNumber = 1;
            loadRecords();
        } else {
            withdrawTab = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"tixian_log"));
            exchangeTab = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"duihuan_log"));
            withdrawLine =(TextView)view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"tx_bottom_line"));
            exchangeLine = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"dh_bottom_line"));

            withdrawTab.setOnClickListener(RecordMoneyPage.this);
            withdrawTab.setTag(0);
            exchangeTab.setOnClickListener(RecordMoneyPage.this);
            exchangeTab.setTag(1);
            viewPager = (ViewPager) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"View_Pager"));
            pageViews = new ArrayList<View>();
            withdrawContainer = new LinearLayout(getActivity());
            withdrawContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            withdrawContainer.setOrientation(LinearLayout.VERTICAL);
            withdrawList = new ListView(getActivity());
            withdrawList.setVerticalScrollBarEnabled(false);
            withdrawContainer.addView(withdrawList);
            pageViews.add(withdrawContainer);
            exchangeContainer = new LinearLayout(getActivity());
            exchangeContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            exchangeContainer.setOrientation(LinearLayout.VERTICAL);
            exchangeList = new ListView(getActivity());
            exchangeList.setVerticalScrollBarEnabled(false);
            exchangeContainer.addView(exchangeList);
            pageViews.add(exchangeContainer);

            // Page order in `pageViews` fixes the pager positions that `selectTab` and
            // `MyPageChangeListener` use.
            viewPager.setAdapter(new SuspendedWin.MyPagerAdapter(pageViews));
            viewPager.addOnPageChangeListener(new MyPageChangeListener());

            // Highlights the withdrawal tab on page 0, then requests both logs once for this view.
            selectTab(0);
            loadRecords();
        }
    }

    /**
     * Builds a centered "无记录" label that fills its parent; the log callbacks add it under a hidden
     * list when a log comes back empty.
     */
    public final TextView createEmptyView() {
        TextView view = new TextView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setText("无记录");
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Outside mode 1 both logs are requested together, and each response fills only its own page,
     * so arrival order does not matter. In mode 1 one page of the coin list is requested, using
     * pageNumber.
     */
    public final void loadRecords() {
        if (mode != 1) {
            ToastHelper.fetchWithdrawDepositsLog(new ResponseHandler() {
                @Override
                public void onSuccess(String content, String extension) {
                    Gson gson = new Gson();
                    // The log response is a JSON array of RecordEntry.
                    List<RecordEntry> entries = gson.fromJson(content, new TypeToken<List<RecordEntry>>() {
                    }.getType());

                    // Parsing happens first, but nothing touches views if the fragment is no
                    // longer attached to an activity.
                    if (getActivity() == null) {
                        return;
                    }

                    // An empty log hides the list and adds one placeholder. In this mode
                    // `loadRecords` runs once per `initViews`, so one placeholder is added per
                    // view.
                    if (entries.size() == 0) {
                        withdrawList.setVisibility(View.GONE);
                        withdrawContainer.addView(createEmptyView());
                    } else {
                        // The two-argument constructor leaves adapter mode 0, so rows show
                        // RecordEntry status, title, amount and time.
                        withdrawList.setAdapter(new myAdapter(getActivity(), entries));
                    }
                }
            });

            // Runs alongside the withdrawal request and is handled the same way, but on the
            // exchange page.
            ToastHelper.fetchExchangeCoinLog(new ResponseHandler() {
                @Override
                public void onSuccess(String content, String extension) {
                    Gson gson = new Gson();
                    List<RecordEntry> entries = gson.fromJson(content, new TypeToken<List<RecordEntry>>() {
                    }.getType());

                    if (getActivity() == null) {
                        return;
                    }

                    if (entries.size() == 0) {
                        exchangeList.setVisibility(View.GONE);
                        exchangeContainer.addView(createEmptyView());
                    } else {
                        exchangeList.setAdapter(new myAdapter(getActivity(), entries));
                    }
                }
            });

        } else {
            ToastHelper.fetchMyCoinList(pageNumber, new ResponseHandler() {
                @Override
                public void handleResultCode(String resultCode, String resultMsg, String extension) {
                    super.handleResultCode(resultCode, resultMsg, extension);
                    // A failed load-more gives its page back, so the next one asks for it again;
                    // message 0 stops both indicators.
                    if (handler == null) {
                        return;
                    }
                    if (pageNumber > 1) {
                        --pageNumber;
                    }
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess(String content, String extension) {
                    Gson gson = new Gson();
                    // The coin list response is one RecordEntry object whose `getList` holds the
                    // CoinRecords for the requested page.
                    RecordEntry entry = gson.fromJson(content, new TypeToken<RecordEntry>() {
                    }.getType());

                    if (handler == null) {
                        return;
                    }

                    // An empty first page clears old rows and shows `noDataView`. Message 3 then
                    // ends the refresh indicator, because `pageNumber` is 1.
                    if (pageNumber == 1 && entry.getList().size() == 0) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(3);
                        return;
                    }

                    // A first page with rows replaces the list and sends message 1 to end the
                    // refresh. A later page is appended and sends message 2 to end load-more. The
                    // handler calls notifyDataSetChanged again when it runs.
                    if (entry.getList().size() > 0) {
                        if (pageNumber == 1) {
                            records.clear();
                            noDataView.setVisibility(View.GONE);
                        }
                        records.addAll(entry.getList());

                        if (pageNumber == 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (pageNumber > 1) {
                        handler.sendEmptyMessage(0);
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("没有更多了");
                    }
                }
            });
        }

    }


    /**
     * Holds the page through a WeakReference, so queued messages do not keep the fragment strongly
     * reachable. Codes: -1 stops both indicators and shows a network toast; 0 stops both; 1
     * refreshes rows and ends refresh; 2 refreshes rows and ends load-more; 3 ends whichever
     * indicator `pageNumber` points to. It is created in `initViews`, so it runs on the thread
     * that built the view.
     */
    public static class FlushHandler extends Handler {
        public WeakReference<RecordMoneyPage> pageRef;

        public FlushHandler(RecordMoneyPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -1:
                    pageRef.get().swipeView.setFlushing(false);
                    pageRef.get().swipeView.setLoading(false);
                    Toast.makeText(pageRef.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    pageRef.get().swipeView.setFlushing(false);
                    pageRef.get().swipeView.setLoading(false);
                    break;
                case 1:
                    pageRef.get().adapter.notifyDataSetChanged();
                    pageRef.get().swipeView.setFlushing(false);
                    break;
                case 2:
                    pageRef.get().adapter.notifyDataSetChanged();
                    pageRef.get().swipeView.setLoading(false);
                    break;
                case 3:
                    // `pageNumber` 1 means the request came from refresh or the first load; above
                    // 1 means it came from load-more.
                    if (pageRef.get().pageNumber == 1) {
                        pageRef.get().swipeView.setFlushing(false);
                    } else if (pageRef.get().pageNumber > 1) {
                        pageRef.get().swipeView.setLoading(false);
                    }
                    break;
            }
        }
    }

    /**
     * Returns this so it can be chained. It only takes effect if called before `onCreateView`,
     * where `initViews` reads `mode`.
     */
    public RecordMoneyPage setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Moves the pager and restyles both tabs. The selected tab gets black 15sp text and an orange
     * underline; the other gets gray 13sp text and a white underline. Any position other than 0 or
     * 1 only moves the pager.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
        if (position == 0) {
            withdrawTab.setTextColor(0xFF000000);
            withdrawTab.setTextSize(15);
            exchangeTab.setTextSize(13);
            exchangeTab.setTextColor(Color.GRAY);

            withdrawLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            exchangeLine.setBackgroundColor(Color.WHITE);

        }
        if (position == 1) {
            exchangeTab.setTextColor(0xFF000000);
            exchangeTab.setTextSize(15);
            withdrawTab.setTextSize(13);
            withdrawTab.setTextColor(Color.GRAY);

            exchangeLine.setBackgroundColor(Color.parseColor("#FE6B01"));
            withdrawLine.setBackgroundColor(Color.WHITE);

        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps tab styling in step when the user swipes between pages instead of tapping a
            // tab.
            selectTab(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Draws rows from either a RecordEntry list (mode 0) or a CoinRecord list (mode 1). The
     * constructor used decides which list is set and which branch `getCount` and `getView` take.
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

        public  myAdapter(Context context, List<CoinRecord> coinRecords,int mode) {
            this.context = context;
            this.coinRecords = coinRecords;
            this.mode=mode;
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
            // Rows are not clickable as ListView items; in mode 0, taps are handled by the
            // listener on each row's inner layout instead.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when possible, and their child views are looked up again by name on
            // every bind.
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
                // Status codes 1 to 5 map to review and transfer labels; any other code leaves the
                // status text blank.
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

                // The listener is set on every bind, so a reused row captures the remark and num
                // of its current entry. A tap reads the shown status back and opens the
                // explanation dialog only for "转账失败", which is status 5.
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
                // Coin rows show type name, coin amount and creation time, and leave the status
                // view untouched.
                title.setText(coinRecords.get(position).getType_name());
                tv_record_money.setText(coinRecords.get(position).getCoin());
                tv_record_time.setText(coinRecords.get(position).getCreate_time());
            }

            return convertView;
        }
    }



}
