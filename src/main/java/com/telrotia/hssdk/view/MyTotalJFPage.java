/*
 * Shows a non-cancelable dialog that lists integral-log entries, fetched page by page through
 * ToastHelper.fetchIntegralLog and parsed with Gson into a JF object. Refresh sets pageNo to 1 and
 * load-more increments it, then loadRecords fills the records list shared with JfAdapter.
 * JfHandler receives message codes that stop the SwipeFlushView indicators. onDestroy removes
 * queued messages and nulls the handler, and onSuccess checks that field before it touches the
 * views.
 */
package com.telrotia.hssdk.view;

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
import android.widget.TextView;
import android.widget.Toast;

import sdk.game.core.util.ToastUtil;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.JF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyTotalJFPage extends MyDiagFragment {
    public SwipeFlushView swipeFlushView;
    /**
     * This list is shared by reference with JfAdapter. It is changed in place with clear and
     * addAll so that notifyDataSetChanged makes the adapter show the new rows.
     */
    public List<JF.JFXQ> records;
    public JfAdapter adapter;
    public JfHandler handler;
    /**
     * This is the 1-based page of the latest request. The callbacks read it when the response
     * arrives to decide between replacing the list, appending to it, or stepping back.
     */
    public int pageNo;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so closing goes through
        // dismiss().
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is added to the window.
        // requireNonNull fails at once if there is no window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "page_my_total_jf"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing queued messages and the field makes onSuccess return early for any response
            // that arrives after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The static flag is reset on every dismissal, whatever caused it.
        ToastHelper.myTotalJFShown = false;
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

        // The handler is created before the first loadRecords call below, which the callbacks
        // depend on.
        handler = new JfHandler(this);
        swipeFlushView = (SwipeFlushView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);
        ListView lv = (ListView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "listView"));
        records = new ArrayList<>();
        adapter = new JfAdapter(getActivity(), records);
        lv.setAdapter(adapter);

        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
            @Override
            public void onFlush() {
                pageNo = 1;
                loadRecords();
            }
        });
        swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page number is raised before the request. A failure steps it back, so 2
                // becomes 1 and the next pull-up requests 2 again.
                ++pageNo;
                loadRecords();
            }
        });

        pageNo = 1;
        loadRecords();
    }

    public final void loadRecords() {
        ToastHelper.fetchIntegralLog(pageNo, new ResponseHandler() {
            @Override
            public void handleResultCode(String msg, String code, String data) {
                super.handleResultCode(msg, code, data);
                // On failure, a load-more page is given back and message 0 stops both indicators.
                // Any exception thrown by these steps is caught and printed instead of propagating
                // out of the callback.
                try {
                    if (pageNo > 1) {
                        --pageNo;
                    }
                    // The empty view appears only when nothing has loaded, for example a failed
                    // first request. A failed refresh over existing rows leaves them visible.
                    if (records.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                JF entry = gson.fromJson(data, new TypeToken<JF>() {
                }.getType());
                if (handler == null) {
                    return;
                }
                // For example, page 1 with zero items clears old rows, shows the empty view and
                // sends 3, which stops refreshing because pageNo is 1.
                if (pageNo == 1 && entry.getList().size() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(3);
                } else {
                    // Every success other than an empty first page hides the empty view, including
                    // an empty later page.
                    noDataView.setVisibility(View.GONE);
                    if (entry.getList().size() > 0) {
                        if (pageNo == 1) {
                            records.clear();
                        }
                        // Page 1 replaces the list and later pages append. Message 1 then ends the
                        // refresh and message 2 ends the load-more.
                        records.addAll(entry.getList());

                        if (pageNo == 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page marks the end, so both indicators stop and a
                        // centered toast appears. pageNo is not stepped back, so the next pull-up
                        // requests the page after it.
                        if (pageNo > 1) {
                            handler.sendEmptyMessage(0);
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show("没有更多了");
                        }
                    }
                }

            }
        });
    }

    public static class JfAdapter extends BaseAdapter {
        public List<JF.JFXQ> records;
        public Context context;

        public JfAdapter(Context context, List<JF.JFXQ> list) {
            this.context = context;
            records = list;
        }

        @Override
        public int getCount() {
            // The count reflects the shared list and changes on screen only after
            // notifyDataSetChanged.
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
            // Every row is disabled, so list items cannot be clicked or selected.
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only a missing one inflates item_record_jf. Child views
            // are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "item_record_jf"), parent, false);
            }
            TextView titleTV = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "title_cwd"));
            TextView moneyTV = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "money_cwd"));
            TextView timeTV = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "time_cwd"));

            // Concatenating with an empty string passes every value through setText(CharSequence),
            // and a null field appears as the text null.
            titleTV.setText("" + records.get(position).getTitle());
            moneyTV.setText("" + records.get(position).getIntegral_amount());
            timeTV.setText("" + records.get(position).getTime());

            return convertView;
        }


    }

    public static class JfHandler extends Handler {
        /**
         * A weak reference stops pending messages from keeping the fragment reachable.
         */
        public WeakReference<MyTotalJFPage> pageRef;

        public JfHandler(MyTotalJFPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 stops both indicators, and 1 and 2 update the adapter and end the refresh or
            // load respectively. Code 3 ends whichever indicator matches pageNo, and -1 also shows
            // a network toast.
            switch (msg.what) {
                case -1:  // no network
                    pageRef.get().swipeFlushView.setFlushing(false);
                    pageRef.get().swipeFlushView.setLoading(false);
                    Toast.makeText(pageRef.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:  // no more data or request failed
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
                // Case 3 falls through to this branch, which only breaks.
                default:
                    break;
            }
        }
    }



}
