/*
 * A LinearLayout that inflates share_red_packet_page and fills its ListView from a
 * RedPacketAdapter. The adapter is backed by a list of four "1" strings. The adapter reports one
 * row per list entry and inflates, or reuses, an item_red_packet view for each row.
 */
package com.telrotia.hssdk.view;

import static app.zenvario.ResourceIds.getLayoutId;
import static app.zenvario.ResourceIds.getViewId;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.List;

public class ShareRedPacket extends LinearLayout {

    public ShareRedPacket(Context context) {
        super(context);
        // The view is inflated without a parent, so it has no layout params of its own. addView
        // then attaches it with default LinearLayout params.
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), getLayoutId(getContext().getApplicationContext(), "share_red_packet_page"), null);
        setupListView(view);
        this.addView(view);
    }

    public final void setupListView(View view) {
        ListView listView = view.findViewById(getViewId(getContext().getApplicationContext(), "list_view"));
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        // The adapter gets HSSDK.getActivity() rather than this view's context, and uses that
        // context for row inflation and id lookups.
        RedPacketAdapter adapter = new RedPacketAdapter(HSSDK.getActivity(), list);
        listView.setAdapter(adapter);
    }

    public static class RedPacketAdapter extends BaseAdapter {
        public Context context;
        public List<String> items;

        public RedPacketAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // With the four entries added in setupListView, this returns 4, so the list shows four
            // rows.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Every position maps to null here and to id 0 below, so rows are told apart only by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as-is, and inflation happens only when the ListView has
            // none to offer.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getLayoutId(context, "item_red_packet"), parent, false);
            }

            TextView moneyText = convertView.findViewById(getViewId(context, "add_money"));
            TextView contentText = convertView.findViewById(getViewId(context, "add_content"));
            TextView statusBtn = convertView.findViewById(getViewId(context, "status_btn"));

            return convertView;
        }
    }
}
