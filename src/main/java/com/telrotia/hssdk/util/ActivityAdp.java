/*
 * Adapts NoticeEntry.ListBean rows for a list widget and fetches those rows itself: the
 * constructor posts a first-page request, and its success handler swaps in the parsed list and
 * triggers a redraw. Until that response arrives the list is empty, so getCount returns 0. Each
 * row shows release time, title and a fixed label, and tapping it opens the item's url.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略(type 2)或公告(其余，服务端 type 5)列表，自己加载数据，点击打开网页（同 ZiXunPage）
 */
public class ActivityAdp extends BaseAdapter {
    public Context context;
    /**
     * Starts empty so getCount and getView work before the response; on success it is replaced,
     * not appended to.
     */
    public List<NoticeEntry.ListBean> items = new ArrayList<>();
    public final String label;

    public ActivityAdp(Context context, int type) {
        this.context = context;
        label = type == 2 ? "攻略" : "公告";
        HttpRequest req = HttpRequest.create("https://www.vendor.example/mobile/appGame/getNewsPageList");
        req.addParam("appId", HSSDK.getAppid());
        req.addParam("page", "1");
        // Only type 2 is sent as 2; any other type is sent as 5, e.g. type 3 requests type 5 and
        // gets the label 公告.
        req.addParam("type", type == 2 ? 2 : 5);
        req.addParam("limit", "20");
        // Only onSuccess is handled here, so no other outcome changes items.
        req.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String msg) {
                NoticeEntry entry = new Gson().fromJson(response, NoticeEntry.class);
                // A null parse result or a null list leaves the current items in place.
                if (entry != null && entry.getList() != null) {
                    items = entry.getList();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is passed; recycled views are rebound
            // below.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "list_item_notice_win"), parent, false);
        }
        final NoticeEntry.ListBean item = items.get(position);
        ((TextView) convertView.findViewById(ResourceIds.getViewId(context, "tv_time"))).setText(item.getReleaseTime());
        ((TextView) convertView.findViewById(ResourceIds.getViewId(context, "ti_name"))).setText(item.getTitle());
        ((TextView) convertView.findViewById(ResourceIds.getViewId(context, "tv_notice"))).setText(label);
        // A new listener is set on every bind, replacing the recycled one, so a tap opens the url
        // of this position's item.
        convertView.findViewById(ResourceIds.getViewId(context, "parent")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showWebPage("", item.getUrl());
            }
        });
        return convertView;
    }
}
