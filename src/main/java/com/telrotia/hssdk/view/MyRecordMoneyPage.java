/*
 * Shows a non-cancelable dialog that lists coin records, fetched page by page through
 * ToastHelper.fetchMyCoinList and parsed with Gson into a RecordEntry. Pull-to-refresh resets
 * pageNo to 1 and pull-up increments it, and both then call loadRecords. That method replaces or
 * extends the records list that RecordAdapter reads from. Outcomes go to RecordHandler as message
 * codes that stop the SwipeFlushView indicators. onDestroy clears and nulls the handler, and the
 * response callbacks check that field so they ignore responses that arrive afterwards.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class MyRecordMoneyPage extends MyDiagFragment {
    public SwipeFlushView swipeFlushView;
    /**
     * The same list instance is handed to RecordAdapter, so it is changed in place with clear and
     * addAll and never reassigned; a new list would leave the adapter showing the old one.
     */
    public List<CoinRecord> records;
    public RecordAdapter adapter;
    public RecordHandler handler;
    /**
     * This is the 1-based page of the latest request. The callbacks read it when the response
     * arrives, so its value then decides whether the page replaces the list or is appended to it.
     */
    public int pageNo;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because cancel is disabled, back presses and outside taps do not close the dialog, which
        // leaves the close button's dismiss() as the way out shown here.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window content is set, so it comes before
        // inflation. requireNonNull throws a NullPointerException at once if the dialog has no
        // window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "page_my_record_money"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages and nulling the field lets the null checks in the
            // loadRecords callbacks discard any response that arrives after the page is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, so the static flag is reset however the dialog was closed.
        ToastHelper.myRecordMoneyShown = false;
    }

    public final void initViews(View view) {
        ImageView closeBtn = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        noDataView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "no_data"));

        // The handler must exist before the first loadRecords call at the end of this method,
        // because the callbacks return early while it is null.
        handler = new RecordHandler(this);
        swipeFlushView = (SwipeFlushView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);
        ListView lv = (ListView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "listView"));
        records = new ArrayList<>();
        adapter = new RecordAdapter(getActivity(), records);
        lv.setAdapter(adapter);

        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
            @Override
            public void onFlush() {
                // A refresh always restarts at the first page, so a non-empty response clears the
                // list before adding rows.
                pageNo = 1;
                loadRecords();
            }
        });
        swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page number is incremented before the request. If the request fails,
                // handleResultCode steps it back, so 3 returns to 2 and the next pull-up asks for
                // 3 again.
                ++pageNo;
                loadRecords();
            }
        });

        pageNo = 1;
        loadRecords();
    }

    public final void loadRecords() {
        ToastHelper.fetchMyCoinList(pageNo, new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                RecordEntry entry = gson.fromJson(data, new TypeToken<RecordEntry>() {
                }.getType());
                if (handler == null) {
                    return;
                }
                // For example, a first page with zero items clears stale rows, shows the empty
                // view and sends 3, which stops the refresh indicator because pageNo is 1.
                if (pageNo == 1 && entry.getList().size() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(3);
                } else if (entry.getList().size() > 0) {
                    if (pageNo == 1) {
                        records.clear();
                        noDataView.setVisibility(View.GONE);
                    }
                    records.addAll(entry.getList());
                    if (pageNo == 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page after the first means the end was reached, and a centered
                    // toast is shown. pageNo stays at that page, so after an empty page 3 the next
                    // pull-up requests 4.
                    if (pageNo > 1) {
                        handler.sendEmptyMessage(0);
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("没有更多了");
                    }
                }
            }

            @Override
            public void handleResultCode(String msg, String code, String data) {
                super.handleResultCode(msg, code, data);
                // A failed load-more gives its page back, so the next one asks for it again; both
                // indicators stop.
                if (handler == null) {
                    return;
                }
                if (pageNo > 1) {
                    --pageNo;
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    public static class RecordAdapter extends BaseAdapter {
        public List<CoinRecord> records;
        public Context context;

        public RecordAdapter(Context context, List<CoinRecord> list) {
            this.context = context;
            records = list;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it changes only after the page modifies
            // records and calls notifyDataSetChanged.
            return records.size();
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
            // Returning false for every position makes all rows non-clickable and non-selectable.
            return false;
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only a null convertView inflates item_record, and recycled rows are reused. The
            // child views are still looked up on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "item_record"), parent, false);
            }
            TextView titleTV = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "title"));
            TextView moneyTV = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "money"));
            TextView timeTV = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "time"));
            @SuppressLint("ResourceType") RelativeLayout container = (RelativeLayout) convertView.findViewById(ResourceIds.getViewId(context, "rl_container_record"));

            titleTV.setText(records.get(position).getType_name());
            moneyTV.setText(records.get(position).getCoin());
            timeTV.setText(records.get(position).getCreate_time());

            return convertView;
        }


    }

    public static class RecordHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the fragment in memory.
         */
        public WeakReference<MyRecordMoneyPage> pageRef;

        public RecordHandler(MyRecordMoneyPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 stops both indicators. Codes 1 and 2 refresh the adapter and stop the refresh
            // or the load indicator respectively. Code 3 stops the indicator that matches the
            // current pageNo, and -1 also shows a network toast. Every case dereferences
            // pageRef.get() directly.
            switch (msg.what) {
                case -1:  // no network
                    pageRef.get().swipeFlushView.setFlushing(false);
                    pageRef.get().swipeFlushView.setLoading(false);
                    Toast.makeText(pageRef.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:  // result: no more data
                    pageRef.get().swipeFlushView.setFlushing(false);
                    pageRef.get().swipeFlushView.setLoading(false);
                    break;
                case 1:  // refresh finished with data
                    pageRef.get().adapter.notifyDataSetChanged();
                    pageRef.get().swipeFlushView.setFlushing(false);
                    break;
                case 2:  // load more finished
                    pageRef.get().adapter.notifyDataSetChanged();
                    pageRef.get().swipeFlushView.setLoading(false);
                    break;
                case 3:
                    if (pageRef.get().pageNo == 1) {
                        pageRef.get().swipeFlushView.setFlushing(false);
                    } else if (pageRef.get().pageNo > 1) {
                        pageRef.get().swipeFlushView.setLoading(false);
                    }
                // Case 3 falls through to here, and this branch only breaks.
                default:
                    break;
            }
        }
    }
}
