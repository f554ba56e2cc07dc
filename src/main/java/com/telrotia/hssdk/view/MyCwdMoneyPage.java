/*
 * Shows a paged list of records in a dialog that back presses and outside touches cannot cancel,
 * loading pages through ToastHelper.fetchChangwuanList. Pull-to-refresh on the SwipeFlushView
 * resets pageIndex to 1 and pull-up increments it. loadRecords reads that shared index, updates
 * the records list that RecordAdapter also holds, and posts a code to PageHandler, which stops the
 * matching spinner. A null handler marks the fragment as destroyed, and both reply callbacks
 * return early in that case. Dismissing sets ToastHelper.myCwdMoneyShown back to false.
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

import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import sdk.game.core.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.ChangWanEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyCwdMoneyPage extends MyDiagFragment {

    public int pageIndex;
    public PageHandler handler;
    public SwipeFlushView flushView;
    public List<ChangWanEntry.ChanWanList> records;
    public RecordAdapter adapter;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelling off, the close_btn listener in initViews is the way this file closes the
        // dialog.
        setCancelable(false);
    }

    // 创建view对象，初始化view的控件。fragment创建了就立即加载数据,所以在销毁的时候把handler中的callback和msg清除
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // runs first.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "page_my_cwd_money"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Nulling the field is what the reply callbacks in loadRecords test, so a reply
            // arriving after destroy touches no views.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ToastHelper.myCwdMoneyShown = false;
    }

    /**
     * Requests whatever page pageIndex holds, so callers set the index first. On failure a
     * load-more for page 3 falls back to 2, while a failed page 1 stays at 1; message 0 then stops
     * both spinners.
     */
    public final void loadRecords() {
        ToastHelper.fetchChangwuanList(pageIndex,new ResponseHandler() {
            @Override
            public void handleResultCode(String json, String msg, String code) {
                super.handleResultCode(json, msg, code);
                // 失败时页码退回，下次加载同一页；停止刷新和加载
                if (handler == null) return;
                if (pageIndex > 1) pageIndex--;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(String json, String msg) {
                ChangWanEntry entry = new Gson().fromJson(json, new TypeToken<ChangWanEntry>(){}.getType());

                if (handler == null) return;

                // An empty first page clears any rows from an earlier refresh, shows the empty
                // label and sends message 3, which with pageIndex 1 stops the refresh spinner.
                if (pageIndex == 1 && entry.getList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(3);
                    return;
                }

                // Example: a refresh returning 10 rows replaces the list and sends message 1; a
                // following page 2 with 10 rows grows it to 20 and sends message 2. PageHandler
                // calls notifyDataSetChanged again when it handles either code.
                if (entry.getList().size() > 0) {
                    // 如果是下拉刷新，先清空原来的数据
                    if (pageIndex == 1) {
                        records.clear();
                        emptyView.setVisibility(View.GONE);
                    }
                    // records也是数据源
                    records.addAll(entry.getList());
                    // 第一页说明是下拉刷新，否则是上拉加载
                    if (pageIndex == 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page only stops the spinners and shows a centered toast;
                    // pageIndex is not stepped back, so after an empty page 3 the next pull-up
                    // asks for page 4.
                    if (pageIndex > 1) {
                        handler.sendEmptyMessage(0);
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("没有更多了");
                    }
                }
            }
        });
    }

    public final void initViews(View rootView) {
        ((ImageView) rootView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        emptyView = rootView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "no_data"));
        // The handler exists before the first loadRecords call at the end of this method;
        // otherwise its replies would see null and return early.
        handler = new PageHandler(this);
        // 比较重要的部分SwipeFlushView
        flushView = (SwipeFlushView) rootView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "swipeFlushView"));
        flushView.setVisibility(View.VISIBLE);
        ListView listView = (ListView) rootView.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "listView"));

        // The same list instance goes to the adapter, so rows added in loadRecords are what the
        // ListView shows after a notify.
        records = new ArrayList<>();
        adapter = new RecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);

        flushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {

            @Override
            public void onFlush() {
                pageIndex = 1;
                loadRecords();
            }
        });

        flushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {

            @Override
            public void onLoad() {
                // The index advances before the request; a failed reply undoes this step.
                pageIndex++;
                loadRecords();
            }
        });

        //获取数据
        pageIndex = 1;
        loadRecords();
    }

    /**
     * Static and holding the page through a WeakReference, so queued messages do not keep the
     * fragment reachable; it runs on the looper of the thread that created it in initViews. Codes:
     * 0 stops both spinners, -1 also toasts a network hint, 1 ends a refresh, 2 ends a load, 3
     * ends whichever matches pageIndex.
     */
    public static class PageHandler extends Handler {
        public WeakReference<MyCwdMoneyPage> pageRef;

        public PageHandler(MyCwdMoneyPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pageRef.get().flushView.setFlushing(false);
                    pageRef.get().flushView.setLoading(false);
                    break;
                case -1:
                    pageRef.get().flushView.setFlushing(false);
                    pageRef.get().flushView.setLoading(false);
                    Toast.makeText(pageRef.get().getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    pageRef.get().adapter.notifyDataSetChanged();
                    pageRef.get().flushView.setFlushing(false);
                    break;
                case 2:
                    pageRef.get().adapter.notifyDataSetChanged();
                    pageRef.get().flushView.setLoading(false);
                    break;
                case 3: // 数据集为空
                    if (pageRef.get().pageIndex == 1) {
                        pageRef.get().flushView.setFlushing(false);
                    } else if (pageRef.get().pageIndex > 1) {
                        pageRef.get().flushView.setLoading(false);
                    }
                    break;
            }
        }
    }

    /**
     * Rows are disabled, so they take no clicks; getItem returns null and getItemId 0, and only
     * getCount and getView carry data.
     */
    public static class RecordAdapter extends BaseAdapter {

        public Context context;
        public List<ChangWanEntry.ChanWanList> records;

        public RecordAdapter(Context context, List<ChangWanEntry.ChanWanList> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when the ListView passes one and inflates item_record_cwdd only
            // otherwise; the three views are looked up by name on every call.
            if (convertView == null) {
                // 获取item布局的view
                convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "item_record_cwdd"), parent, false);
            }

            // item的view初始化
            TextView title = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "title_cwd"));
            TextView money = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "money_cwd"));
            TextView time = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "time_cwd"));

            // Appending an empty string makes text from each field, so a null field shows as null.
            title.setText(records.get(position).getSource_name()+"");
            money.setText(records.get(position).getMoney()+"");
            time.setText(records.get(position).getAdd_date()+"");
            return convertView;
        }
    }
}
