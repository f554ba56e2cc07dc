/*
 * A support page view: the constructor inflates "server_page", bindViews wires its views, list
 * adapters and click handlers, and then getData starts two requests. One request fills the contact
 * list, the QR code image and the search hint; the other fills a question list whose rows show or
 * hide their answer on tap. Each adapter holds the same list object that its callback appends to,
 * so the callbacks only add data and notify. onClick and openVipService send taps to a web page,
 * the dialer, the VIP page or the clipboard, using the first three entries of HSSDK.servers.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.bumptech.glide.Glide;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.GameServer;
import com.telrotia.hssdk.entity.GameServerQuer;
import com.telrotia.hssdk.entity.GameServerlist;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.Status;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.List;

public class ServerPage extends LinearLayout implements View.OnClickListener {

    /**
     * Cast from the constructor's context, so the page must be built with an Activity; it is used
     * to start the dialer and the non-VIP web page.
     */
    public Activity activity;
    public TextView qqTextView;
    public ImageView qrCodeImage;
    public ListView serverListView;
    public ListView qqGroupListView;
    public Button copyButton;
    public TextView searchTextView;
    public LinearLayout serverLine;
    /**
     * Shared by reference with qqListAdapter; getData appends to it, and onClick copies its first
     * entry.
     */
    public List<String> serverQqList;
    public MyListAdapter qqListAdapter;
    /**
     * Shared by reference with gameQuerAdapter, which reads it on every getCount and getView.
     */
    public List<GameServerlist> gameServerList;
    public GameQuerstAdapter gameQuerAdapter;

    public LinearLayout onlineLayout;
    public LinearLayout phoneLayout;
    public LinearLayout vipLayout;
    /**
     * The parsed contact response; it stays null until the first fetch succeeds.
     */
    public GameServer gameServer;
    public ServerPage(Context context) {
        super(context);
        activity = (Activity) context;
        // Inflated with no parent and then added with addView, so this LinearLayout wraps the
        // whole layout.
        View contentView = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "server_page"), null);
        bindViews(contentView);
        addView(contentView);
    }

    public final void bindViews(View view) {
        qqTextView =  view.findViewById(ResourceIds.getViewId(getContext(), "wanjiajiaoliu_qq_tv"));
        searchTextView =  view.findViewById(ResourceIds.getViewId(getContext(), "game_server_sousu"));
        qrCodeImage =  view.findViewById(ResourceIds.getViewId(getContext(), "qr_code"));
        serverListView =  view.findViewById(ResourceIds.getViewId(getContext(), "setver_lv"));
        copyButton =  view.findViewById(ResourceIds.getViewId(getContext(), "wanjia_copy"));
        qqGroupListView =  view.findViewById(ResourceIds.getViewId(getContext(), "lsit_qqgrop"));
        serverLine =  view.findViewById(ResourceIds.getViewId(getContext(), "setver_line"));
        onlineLayout =  view.findViewById(ResourceIds.getViewId(getContext(), "online_lin"));
        phoneLayout =  view.findViewById(ResourceIds.getViewId(getContext(), "phone_lin"));
        vipLayout =  view.findViewById(ResourceIds.getViewId(getContext(), "vip_lin"));
        // The lists are created before their adapters because each adapter keeps the list
        // reference it is given.
        serverQqList = new ArrayList<String>();
        qqListAdapter = new MyListAdapter(getContext(),serverQqList);
        qqGroupListView.setAdapter(qqListAdapter);

        //游戏问题列表
        gameServerList = new ArrayList<>();

        serverListView.setHorizontalScrollBarEnabled(false);
        serverListView.setDivider(null);//去掉ListView的横向Divider
        gameQuerAdapter=new GameQuerstAdapter(getContext(),gameServerList,1,ServerPage.this);
        serverListView.setAdapter(gameQuerAdapter);
        // Both start out visible; getData hides them when the response has no contacts.
        serverLine.setVisibility(VISIBLE);
        qqGroupListView.setVisibility(VISIBLE);
        onlineLayout.setOnClickListener(ServerPage.this);
        phoneLayout.setOnClickListener(ServerPage.this);
        vipLayout.setOnClickListener(ServerPage.this);
        qqTextView.setOnClickListener(ServerPage.this);
        copyButton.setOnClickListener(ServerPage.this);
        // A long press saves the QR picture; nothing happens while no image is loaded, and
        // returning false leaves the long click unconsumed.
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImageView iv = (ImageView) v;
                if (iv.getDrawable() == null) {
                    return false;
                }
                Bitmap bitmap = toBitmap(iv.getDrawable());
                String str = "123";
                SdkUtils.saveImage(getContext(), bitmap, str);
                return false;
            }
        });
        // This runs last, after both adapters are attached, because the response callbacks notify
        // them.
        getData();
    }

    private void getData() {
        ToastHelper.fetchGameServer(new ResponseHandler() {
            @Override
            public void onSuccess(String content, String msgId) {
                Gson gson = new Gson();
                gameServer = gson.fromJson(content, GameServer.class);
                // For example, a response with two entries appends both and shows the section,
                // while one with zero entries hides the divider line and the list.
                if (gameServer.getQq().size() > 0) {
                    serverQqList.addAll(gameServer.getQq());
                    qqListAdapter.notifyDataSetChanged();
                    serverLine.setVisibility(VISIBLE);
                    qqGroupListView.setVisibility(VISIBLE);
                }else {
                    serverLine.setVisibility(GONE);
                    qqGroupListView.setVisibility(GONE);
                }
                // into starts Glide's asynchronous load into qrCodeImage and returns a target
                // whose view is that same ImageView.
                ImageView imageView = (ImageView) Glide.with(ServerPage.this.getContext())
                        .load(gameServer.getImgUrl()).into(qrCodeImage).getView();
                Drawable drawable = imageView.getDrawable();
                searchTextView.setText("搜索 "+gameServer.getSearch());
            }
        });

        ToastHelper.fetchAccountQuestions(new ResponseHandler() {
            @Override
            public void onSuccess(String content, String msgId) {
                Gson gson = new Gson();
                // Nothing clears gameServerList first, so each successful response adds its items
                // after any that are already there.
                GameServerQuer gameServerQuer = gson.fromJson(content, GameServerQuer.class);
                gameServerList.addAll(gameServerQuer.getList());
                gameQuerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rows of contact text with a copy button; getItem returns null and getItemId returns 0 for
     * every position, so only position-based lookups work.
     */
    public class MyListAdapter extends BaseAdapter {
        public List<String> qqList;
        public Context context;
        public MyListAdapter(Context context, List<String> data) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            this.context = context;
            qqList = data;
        }

        @Override
        public int getCount() {
            return qqList.size();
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
        public View getView(final int position, View view, ViewGroup parent) {

            // A recycled row view is reused as it is; the ids are looked up by name on each bind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "list_serverqq"), parent, false);
            }

            TextView serverQqText =  view.findViewById(ResourceIds.getViewId(context, "wanjiajiaoliu_qq_tv_list"));
            Button qqCopyBtn =  view.findViewById(ResourceIds.getViewId(context, "wanjia_copy_list"));
            serverQqText.setText(qqList.get(position));
            // A new listener is set on each bind and captures this position, so a recycled row
            // copies the entry it now shows.
            qqCopyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkUtils.copyToClipboard(qqList.get(position), getContext());
                    SdkUtils.showTip("已复制到剪贴板");
                }
            });
            return view;
        }
    }

    /**
     * Draws the drawable at its intrinsic size; createBitmap throws IllegalArgumentException if
     * that width or height is not positive. Non-opaque drawables get ARGB_8888, which keeps alpha
     * at 4 bytes a pixel, and opaque ones get RGB_565 at 2 bytes: a 200×200 opaque image takes
     * 80,000 bytes instead of 160,000.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        // 取drawable的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应的bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应的canvas
        Canvas canvas = new Canvas(bitmap);
        // 把drawable内容画到画布中
        drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The setBounds call above is needed because draw paints only inside the drawable's
        // bounds; with empty bounds the bitmap would stay blank.
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * All three server entries are read before the tapped view is checked, so any tap, even a
     * copy, needs HSSDK.servers to hold at least three items or get throws
     * IndexOutOfBoundsException. Entry 0 gives the online URL, entry 1 gives the phone number, and
     * entry 2 is read again in openVipService.
     */
    @Override
    public void onClick(View v) {

        Server server1 = HSSDK.servers.get(0);
        Server server2 = HSSDK.servers.get(1);
        Server server3 = HSSDK.servers.get(2);

        if (v.getId() == onlineLayout.getId()) {
            WebViewActivity.start(HSSDK.getActivity(), server1.getUrl(), true,"客服");

        }

        if (v.getId() == phoneLayout.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; if no app can handle it, startActivity throws and the catch shows the
            // number in a toast instead.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + server2.getText());
            intent.setData(data);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                SdkUtils.showToast("跳转拨号失败，请联系在线客服，或手动拨打："+server2.getText());
                Log.e("exception", e.toString());
            }
        }

        if (v.getId() == vipLayout.getId()) {
            openVipService();

        }

        // Only the first contact is copied; with an empty list the tap does nothing.
        if ((v.getId() == qqTextView.getId() || v.getId() == copyButton.getId()) && !serverQqList.isEmpty()) {
            SdkUtils.copyToClipboard(serverQqList.get(0), getContext());
            SdkUtils.showTip("已复制到剪贴板");
        }
    }

    /**
     * Posts a VIP status request. Status 1 opens the VIP service URL from entry 2 of
     * HSSDK.servers; any other value opens the membership page with the current user's uid and
     * token in the query string.
     */
    public final void openVipService() {
        Server vipServer = HSSDK.servers.get(2);
        HttpRequest.create("https://www.gameportal.example/?ct=azmember&ac=getVipStatus").post2(new ResponseHandler() {
            @Override
            public void onSuccess(String content, String msgId) {
                Gson gson = new Gson();
                Status vipStatus = gson.fromJson(content, Status.class);
                if (vipStatus.getStatus() == 1) {
                // 已成为VIP, 不需传参
                    WebViewActivity.start(HSSDK.getActivity(), vipServer.getUrl(), true,"VIP客服");
                } else {
                    HSUserInfo userInfo = HSUserInfo.getCurrentUser();
                    WebViewActivity.start(ServerPage.this.activity, "https://www.gameportal.example/html/app/svip/index.html?uid=" +
                            userInfo.getUid() +
                            "&token=" +
                            userInfo.getToken(), true, "VIP客服");
                }
            }
        });
    }

    /**
     * Question rows: the title is always shown, and the answer stays hidden until the row is
     * tapped.
     */
    public static class GameQuerstAdapter extends BaseAdapter {

        public List<GameServerlist> games;
        public Context context;


        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public GameQuerstAdapter(Context context,List<GameServerlist> games,int resource,ServerPage page){
            this.context = context;
            this.games = games;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "list_item_game_quer"), parent, false);
            }
            final TextView te =  convertView.findViewById(ResourceIds.getViewId(context, "game_acc_qure_neirong"));
            TextView ti =  convertView.findViewById(ResourceIds.getViewId(context, "game_acc_quername"));
            RelativeLayout setting_rl =  convertView.findViewById(ResourceIds.getViewId(context, "game_acc_qurey_rl"));
            ti.setText(games.get(position).getTitle());
            te.setText(games.get(position).getDetail());
            // The answer is hidden on every bind, so an expanded row collapses again when its view
            // is recycled for another position.
            te.setVisibility(View.GONE);
            setting_rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(te.getVisibility()==View.VISIBLE){
                        te.setVisibility(View.GONE);
                    }else{
                        te.setVisibility(View.VISIBLE);
                    }

                }
            });
            return convertView;
        }

        /**
         * Returning false marks every row as disabled for the ListView, so the list does no item
         * selection or item click; taps reach only the row's own listener.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }


}
