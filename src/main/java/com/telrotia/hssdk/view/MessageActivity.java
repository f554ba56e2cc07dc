/*
 * Shows the user's inbox messages and a public list as two tabs on one screen. onCreate binds the
 * views and posts a request for the first page of up to 99 inbox messages. It then attaches
 * ActivityAdp to the public list and messageAdapter to the inbox list. The reply replaces notices
 * and refreshes messageAdapter, while onClick switches which list is visible. Tapping an inbox row
 * opens a non-cancelable dialog with that message's title and content.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ActivityAdp;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends Activity implements View.OnClickListener {

    public ListView listView;
    public Button myMsgButton;
    public Button pubMsgButton;
    public ActivityAdp adapter;
    public ListView msgListView;
    /**
     * Starts as an empty list in onCreate so getCount works before the reply arrives; a successful
     * reply replaces the whole list.
     */
    public List<NoticeEntry.ListBean> notices;
    public TextView emptyView;


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Both checks run on every click, so the tapped tab turns white and the other falls to
        // gray through its else branch. For example, tapping pub_msg turns my_msg gray in the
        // first else and pub_msg white in the second block.
        int id = view.getId();
        if (id == myMsgButton.getId()) {
            myMsgButton.setSelected(true);
            pubMsgButton.setSelected(false);
            myMsgButton.setTextColor(0xffffffff);

            // An empty inbox shows the empty label instead of the list.
            if (notices.size() != 0) {
                msgListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                msgListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        } else {
            myMsgButton.setTextColor(Color.parseColor("#8E8E8E"));
        }

        if (id == pubMsgButton.getId()) {
            myMsgButton.setSelected(false);
            pubMsgButton.setSelected(true);
            pubMsgButton.setTextColor(0xffffffff);
            listView.setVisibility(View.VISIBLE);
            msgListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            pubMsgButton.setTextColor(Color.parseColor("#8E8E8E"));
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "public_frame"));
        listView = (ListView) findViewById(ResourceIds.getViewId(getApplicationContext(), "publicListView"));
        msgListView = (ListView) findViewById(ResourceIds.getViewId(getApplicationContext(), "msg_list"));
        TextView title = (TextView) findViewById(ResourceIds.getViewId(getApplicationContext(), "title"));
        myMsgButton = (Button) findViewById(ResourceIds.getViewId(getApplicationContext(), "my_msg"));
        pubMsgButton = (Button) findViewById(ResourceIds.getViewId(getApplicationContext(), "pub_msg"));
        emptyView = (TextView) findViewById(ResourceIds.getViewId(getApplicationContext(), "no_data"));
        myMsgButton.setOnClickListener(this);
        myMsgButton.setSelected(true);
        pubMsgButton.setOnClickListener(this);
        notices = new ArrayList<>();


        findViewById(ResourceIds.getViewId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Only page 1 with a limit of 99 is requested, so at most that many messages are listed.
        HttpRequest req = HttpRequest.create("https://www.sdk-vendor.example/mobile/?ct=inmail&ac=index");
        req.addParam("appId", HSSDK.getAppid());
        req.addParam("page", "1");
        req.addParam("limit", "99");
        req.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String body, String msg) {
                Gson gson = new Gson();
                NoticeEntry noticeEntry = gson.fromJson(body, NoticeEntry.class);
                // The parsed list replaces notices outright.
                notices = noticeEntry.getList();
                // Visibility is updated only on the inbox tab, since the public tab hides both
                // views. The adapter is refreshed either way, so switching tabs later shows the
                // new data.
                if (myMsgButton.isSelected()) {
                    boolean empty = notices.size() == 0;
                    getMsgListView(MessageActivity.this).setVisibility(empty ? View.GONE : View.VISIBLE);
                    getEmptyView(MessageActivity.this).setVisibility(empty ? View.VISIBLE : View.GONE);
                }
                getMessageAdapter(MessageActivity.this).notifyDataSetChanged();
            }
        });

        adapter = new ActivityAdp(getApplicationContext(), 0);
        listView.setAdapter(adapter);
        // messageAdapter can be used here because its field initializer ran when the activity was
        // constructed, before onCreate.
        msgListView.setAdapter(messageAdapter);

        title.setText("消息");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 创建adapter
     */
    public BaseAdapter messageAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return notices.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused, and only freshly needed rows are inflated.
            if (view == null) {
                view = LayoutInflater.from(MessageActivity.this).inflate(ResourceIds.getLayoutId(MessageActivity.this, "list_item_notice"), parent, false);
            }
            final NoticeEntry.ListBean listBean = notices.get(position);
            TextView tvTime = (TextView) view.findViewById(ResourceIds.getViewId(MessageActivity.this, "tv_time"));
            TextView tvName = (TextView) view.findViewById(ResourceIds.getViewId(MessageActivity.this, "ti_name"));
            FreeText tvContent = (FreeText) view.findViewById(ResourceIds.getViewId(MessageActivity.this, "tv_notice"));
            // The row shows just time and title; the notice text stays hidden until the row is
            // tapped.
            tvContent.setSolid(Color.TRANSPARENT);
            tvContent.setVisibility(View.GONE);
            tvTime.setText(listBean.getAdd_time());
            tvName.setText(listBean.getTitle());
            // The click listener is set on each bind, so a recycled row opens the message it
            // currently shows.
            view.findViewById(ResourceIds.getViewId(MessageActivity.this, "parent")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkLogger.logDebug("msg url = " + listBean.getUrl());

                    showDialog(listBean.getTitle(), listBean.getContent());

                }
            });


            return view;
        }

        /**
         * 显示dialog
         */
        public void showDialog(String title, String content) {
            SdkLogger.logDebug("showDialog");
            ShowDialogDia dia = new ShowDialogDia();
            // The dialog can only be closed by its own controls; 2 is passed to setData unchanged,
            // and showing with state loss allowed avoids an exception after the state is saved.
            dia.setCancelable(false);
            dia.setData(title, content, 2);
            dia.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dia.showAllowingStateLoss(getFragmentManager(), "");
        }
    };

    /**
     * Static accessors that the network callback uses to reach this activity's views and adapter.
     */
    public static ListView getMsgListView(MessageActivity activity) {
        return activity.msgListView;
    }

    public static TextView getEmptyView(MessageActivity activity) {
        return activity.emptyView;
    }

    public static BaseAdapter getMessageAdapter(MessageActivity activity) {
        return activity.messageAdapter;
    }
}
