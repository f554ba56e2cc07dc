/*
 * Shows a two-tab backpack screen with a list of redeemed goods and a list of activity tickets,
 * both sharing one ListView and one empty-state text. The constructor inflates the layout and
 * calls initViews. initViews wires the two tab buttons to swap the ListView's adapter and fires
 * both list requests. Each response fills its own adapter but updates the empty-state text only
 * while that adapter is on screen. The goods adapter renders each row by goods type and order
 * status, and its row actions post to the server and then call getData2 on the owning view to
 * reload the goods list.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPageBag extends RelativeLayout {
    public ListView bagListView;
    /**
     * Runs after super(context), so the context passed to the constructor must be an Activity, or
     * this cast throws ClassCastException before the body runs.
     */
    public final BagListAdapter bagAdapter = new BagListAdapter(new ArrayList<Bag.ListBean>(), (Activity) getContext());
    /**
     * Receives this view as owner so that, after a delivery claim or coin exchange succeeds, it
     * can call getData2 and redraw its rows with the server's updated statuses.
     */
    public final BagBagScoreAdp scoreAdapter = new BagBagScoreAdp((Activity) getContext(), new ArrayList<BagScore.ListBean>(),this);
    public ListFragment ticketFragment;
    public ListFragment scoreFragment;
    public TextView noDataText;

    /**
     * The layout is inflated with a null parent and added only after initViews has found its
     * children, so every lookup goes through the inflated root rather than through this view.
     */
    public MyPageBag(final Context context, int currentTabIndex) {
        super(context);
        // Layout and view ids are resolved by name at run time through ResourceIds, so each name
        // must match a resource that is packaged with the host app.
        View view = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(),"my_page_bag"), null);

        initViews(view, currentTabIndex);
        addView(view);
    }

    public final void initViews(View rootLayout, int currentTabIndex) {
        bagListView = rootLayout.findViewById(ResourceIds.getViewId(getContext(),"bagListView"));
        TextView titleView = rootLayout.findViewById(ResourceIds.getViewId(getContext(),"title"));
        rootLayout.findViewById(ResourceIds.getViewId(getContext(),"iv_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 初始化 Fragment 实例
        ticketFragment = new ListFragment();


        scoreFragment = new ListFragment();

        // 设置适配器
        ticketFragment.setListAdapter(bagAdapter);
        scoreFragment.setListAdapter(scoreAdapter);

        // The goods list is on screen first, so btn1 acts as the goods tab and btn2 as the ticket
        // tab.
        bagListView.setAdapter(scoreAdapter);
        titleView.setText("我的背包");
        final TextView btn1View = rootLayout.findViewById(ResourceIds.getViewId(getContext(),"btn1"));
        final TextView btn2View = rootLayout.findViewById(ResourceIds.getViewId(getContext(),"btn2"));
        noDataText = rootLayout.findViewById(ResourceIds.getViewId(getContext(),"no_data_text"));


        // Switches to the goods list and recomputes the empty text from the adapter's current
        // count, which already includes any response that arrived while the ticket tab was shown.
        btn1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                btn2View.setTextColor(Color.BLACK);
                btn1View.setTextColor(Color.parseColor("#FFAC37"));

                bagListView.setAdapter(scoreAdapter);
                noDataText.setVisibility(scoreAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

            }
        });

        // Mirror of the goods tab for the ticket list: highlight swaps to btn2, and the empty text
        // follows bagAdapter's count.
        btn2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2View.setTextColor(Color.parseColor("#FFAC37"));
                btn1View.setTextColor(Color.BLACK);

                bagListView.setAdapter(bagAdapter);
                noDataText.setVisibility(bagAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

            }
        });

        // Both requests update the same noDataText, but only while their own list is the one
        // currently shown.
        getData1();
        getData2();
    }


    /**
     * Loads the ticket list and feeds it to bagAdapter; the parsed list replaces the adapter's
     * whole contents.
     */
    public void getData1() {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk.example/?ct=azmember&ac=myActivityTicketList");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String responseText, String responseUrl) {
               Bag bag =  new Gson().fromJson(responseText,Bag.class);

                // Items are stored before the on-screen check so that a response arriving for the
                // hidden tab is kept. For example, with the goods tab shown and three tickets
                // returned, noDataText is left alone; switching to tickets later finds a count of
                // 3 and hides it.
                bagAdapter.setItems(bag.getList());
                if (bagListView.getAdapter() != bagAdapter) return;

                if(bag.getList().size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
            }
        });

    }


    /**
     * Loads the goods list. Besides the first call from initViews, the goods adapter calls this
     * after each successful row action, so it also serves as the refresh path.
     */
    public void getData2() {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk.example/?ct=azmember&ac=myIntegralGoodsList");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String responseText, String responseUrl) {

                BagScore bag =  new Gson().fromJson(responseText,BagScore.class);

                scoreAdapter.setItems(bag.getList());
                if (bagListView.getAdapter() != scoreAdapter) return;

                if(bag.getList().size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
            }
        });
    }


    /**
     * Read-only ticket rows: title, obtained time, expiry time, status text and an icon, with no
     * click handling.
     */
    public class BagListAdapter extends BaseAdapter {
        public List<Bag.ListBean> items;
        public Activity activity;

        public BagListAdapter(List<Bag.ListBean> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        /**
         * Swaps in the new list reference instead of copying it, then notifies the ListView, which
         * calls getCount and getView again for the visible rows.
         */
        public void setItems(List<Bag.ListBean> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Starts at 0 from the empty list given at construction, so the ListView shows no rows
            // until the first response arrives.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from items by position in getView, so getItem and getItemId
            // are not relied on here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when the ListView has none to recycle; attachToRoot is
            // false because the ListView attaches rows itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceIds.getLayoutId(activity.getApplicationContext(), "li_bag"), parent, false);
            }
            // 获取布局中的控件
            TextView nameText = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "name"));
            TextView timeText = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "de"));
            TextView playNumText = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "play_num"));
            TextView statusText = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "status"));
            ImageView imageView = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "image"));


            Bag.ListBean divide = items.get(position);

            // 绑定数据
            nameText.setText(divide.getTitle());

            // The labels are "obtained time" and "valid until", each followed by the raw value
            // from the server.
            timeText.setText("获得时间:" + divide.getAdd_time());
            playNumText.setText("有效时间:" + divide.getEnd_time());
            statusText.setText(divide.getStatus());

            Glide.with(activity).load(divide.getIcon()).into(imageView);
            return convertView;
        }

    }


    /**
     * Goods rows whose controls depend on goods type and order status. Physical goods can carry a
     * delivery form, a coin-exchange action and a read-only address view, while gift codes get a
     * copy button.
     */
    public class BagBagScoreAdp extends BaseAdapter {
        public Activity activity;
        public List<BagScore.ListBean> items;

        public MyPageBag owner;

        public BagBagScoreAdp(Activity activity, List<BagScore.ListBean> items, MyPageBag owner) {
            this.activity = activity;
            this.items = items;
            this.owner = owner;
        }

        public void setItems(List<BagScore.ListBean> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one goods row by first resetting everything a previous binding may have changed,
         * then applying the type and status branches. Ids are resolved against activity here, not
         * its application context as in the ticket adapter.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 初始化视图
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        ResourceIds.getLayoutId(activity, "li_bag_score"), parent, false);
            }

            View view = convertView;
            BagScore.ListBean divide = items.get(position);
            EditText nameText = convertView.findViewById(ResourceIds.getViewId(activity, "addr_name"));
            EditText phoneText = convertView.findViewById(ResourceIds.getViewId(activity, "addr_phone"));
            EditText addrText = convertView.findViewById(ResourceIds.getViewId(activity, "addr_addr"));
            FreeText tb = convertView.findViewById(ResourceIds.getViewId(activity, "toptb"));


            ImageView iconView = convertView.findViewById(ResourceIds.getViewId(activity, "image"));
            FreeText statusText = convertView.findViewById(ResourceIds.getViewId(activity, "status"));

            FreeText btnText = convertView.findViewById(ResourceIds.getViewId(activity, "start_game_2"));
            TextView priceText = convertView.findViewById(ResourceIds.getViewId(activity, "play_num"));
            TextView nameView = convertView.findViewById(ResourceIds.getViewId(activity, "name"));
            TextView timeView = convertView.findViewById(ResourceIds.getViewId(activity, "time"));
            FreeText goodsTypeName = convertView.findViewById(ResourceIds.getViewId(activity, "type_name"));
            // The address panel is collapsed on every bind, so a recycled row never keeps another
            // row's open panel. Only the toggle buttons set up below open it again.
            convertView.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.GONE);
            // The "de" view is shown only for goods_type 2.
            convertView.findViewById(ResourceIds.getViewId(activity, "de")).setVisibility(divide.getGoods_type() == 2 ? View.VISIBLE : View.GONE);

            timeView.setText(divide.getAdd_time());
            // 绑定数据
            nameView.setText(divide.getGoods_name());

            // Each control is reset to a neutral state because convertView may have been bound
            // with another status. For example, a row last bound as 待发货 had its EditTexts disabled
            // by bindViewAddress. Without setEnabled(true), a 审核中 row reusing that view would show
            // a form that cannot be edited.
            tb.setVisibility(View.GONE);

            nameText.setText("");
            phoneText.setText("");
            addrText.setText("");
            nameText.setEnabled(true);
            phoneText.setEnabled(true);
            addrText.setEnabled(true);
            btnText.setOnClickListener(null);
            TextView modifyText = convertView.findViewById(ResourceIds.getViewId(activity, "modify"));
            modifyText.setOnClickListener(null);
            modifyText.setVisibility(View.GONE);

            btnText.setVisibility(View.GONE);


            // Icons get rounded corners with a radius of 6 through Glide's RoundedCorners
            // transform.
            loadImage(activity, divide.getGoods_icon(), 6, iconView);


            goodsTypeName.setText(divide.getGoods_type_name());
            goodsTypeName.setSolid(0);
            statusText.setText(divide.getOrder_type_name());
            // The status badge is shown only for physical goods (type 1); other types hide it.
            statusText.setVisibility(divide.getGoods_type() == 1 ? View.VISIBLE : View.GONE);

            // Type 1 rows are physical goods. Every other value, including 2, is treated as a gift
            // code held in the mark field.
            if (divide.getGoods_type() == 1) {
                // 实物
                String mark = "备注: ";
                // A null or blank mark shows 无 ("none"). For example, a mark of "  " renders as
                // "备注: 无".
                if (divide.getMark() == null || divide.getMark().trim().isEmpty()) {
                    mark += "无";
                } else {
                    mark += divide.getMark();
                }

                priceText.setText(mark);


                // Branches on the server's status name. A name not listed below leaves the row in
                // its reset state, with the action button hidden and no listeners set.
                switch (divide.getOrder_type_name()) {

                    case "审核中":
                        statusText.setStrokeColor(Color.parseColor("#FF3737"));
                        statusText.setTextColor(Color.parseColor("#FF3737"));

                        // While under review, the form and coin exchange are offered only when
                        // is_exchange_coin is 0. bindCoinExchange always makes tb visible, so the
                        // is_exchange_goods check must come after it to hide tb again.
                        if(divide.getIs_exchange_coin() == 0) {
                            bindDeliveryForm(view, divide, nameText, phoneText, addrText, btnText);
                            bindCoinExchange(divide, tb);

                            if(divide.getIs_exchange_goods() != 1) {
                                tb.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // A failed review offers the same actions as 审核中; only the badge styling
                    // differs.
                    case "审核失败":
                        statusText.setStrokeSHBGColor(Color.WHITE);
                        statusText.setTextColor(Color.parseColor("#FF3737"));

                        if(divide.getIs_exchange_coin() == 0) {
                            bindDeliveryForm(view, divide, nameText, phoneText, addrText, btnText);
                            bindCoinExchange(divide, tb);

                            if(divide.getIs_exchange_goods() != 1) {
                                tb.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Awaiting shipment and shipped orders only let the user view the saved
                    // address, in read-only fields.
                    case "待发货":
                        statusText.setStrokeColor(Color.parseColor("#FFAC37"));
                        statusText.setTextColor(Color.parseColor("#FFAC37"));

                        bindViewAddress(view, divide, btnText);
                        break;
                    case "已发货":
                        statusText.setStrokeColor(Color.parseColor("#2DDD50"));
                        statusText.setTextColor(Color.parseColor("#2DDD50"));

                        bindViewAddress(view, divide, btnText);
                        break;
                    // Completed and cancelled orders get no action, so the button stays hidden
                    // from the reset.
                    case "已完成":
                        statusText.setStrokeColor(Color.parseColor("#2DDD50"));
                        statusText.setTextColor(Color.parseColor("#2DDD50"));

                        btnText.setVisibility(View.GONE);
                        break;
                    case "已取消":
                        statusText.setStrokeColor(Color.parseColor("#666666"));
                        statusText.setTextColor(Color.parseColor("#666666"));
                        statusText.setSolid(0);

                        btnText.setVisibility(View.GONE);
                        break;
                }

            } else {
                // 礼包码
                btnText.setVisibility(View.VISIBLE);
                priceText.setText("礼包码:" + divide.getMark());
                btnText.setText("点击复制");
                btnText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the code on the system clipboard as plain text and confirms with a
                        // toast.
                        ClipboardManager clipBoard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", divide.getMark());
                        clipBoard.setPrimaryClip(mClipData);

                        SdkUtils.showToast("复制成功");
                    }
                });
            }

            return view;
        }

        /**
         * Shows tb and makes it open a confirmation dialog offering to exchange the goods for
         * platform coins. For example, goods_coin 50 gives a title with 50 wrapped in a highlight
         * font tag. On confirm, the order id is posted to exchangeGoods.
         */
        public final void bindCoinExchange(BagScore.ListBean divide, FreeText tb) {
            tb.setVisibility(View.VISIBLE);

            tb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "您确定要兑换成 <font color='#FFAC37'>" + divide.getGoods_coin() + "</font> 平台币吗?";
                    MessageDialogFragment.show2(
                            activity.getFragmentManager(),
                            new MessageDialogFragment.OnConfirmListener() {

                                @Override
                                public void onConfirm(MessageDialogFragment dialog) {
                                    // The dialog is dismissed before the request is sent, so it
                                    // closes whether or not the request succeeds.
                                    dialog.dismiss();

                                    HttpRequest httpRequest = HttpRequest.create("https://www.sdk.example/?ct=shop&ac=exchangeGoods");
                                    httpRequest.addParam("order_id", String.valueOf(divide.getId()));
                                    httpRequest.post2(new ResponseHandler() {
                                        @Override
                                        public void onSuccess(String responseText, String responseUrl) {
                                            // The goods list is reloaded so that this row is
                                            // rebound with the status the server now reports.
                                            owner.getData2();
                                            SdkUtils.showToast("申请兑换平台币成功");
                                        }
                                    });
                                }

                            }, title);
                }
            });
        }

        /**
         * Sets up the editable delivery form for a physical item under review. btnText opens and
         * closes the address panel, and modify ("确定") submits the entered name, phone and address
         * for this order.
         */
        public final void bindDeliveryForm(final View view, BagScore.ListBean divide, EditText nameText, EditText phoneText, EditText addrText, FreeText btnText) {
            TextView modifyText = view.findViewById(ResourceIds.getViewId(activity, "modify"));
            modifyText.setVisibility(View.VISIBLE);
            modifyText.setText("确定");

            btnText.setVisibility(View.VISIBLE);
            btnText.setText("领实物");
            btnText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own label holds the panel state: 领实物 means closed and 关闭 means
                    // open. Changing either label text without changing this comparison breaks the
                    // toggle.
                    if(btnText.getText().toString().equals("领实物")) {
                        view.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.VISIBLE);
                        btnText.setText("关闭");
                    } else {
                        view.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.GONE);
                        btnText.setText("领实物");
                    }
                }
            });

            // The fields are prefilled with the consignee, contact and address the server holds
            // for this order.
            nameText.setText(divide.getConsignee());
            phoneText.setText(divide.getContact());
            addrText.setText(divide.getAddress());

            modifyText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = nameText.getText().toString();
                    String phone = phoneText.getText().toString();
                    String addr = addrText.getText().toString();

                    // Fields are checked in the order name, phone, address, and only for
                    // emptiness. A value of spaces passes, and the first empty field stops the
                    // submit with its own toast.
                    if (name.isEmpty()) {
                        SdkUtils.showToast("请填写收货人姓名");
                        return;
                    }
                    if (phone.isEmpty()) {
                        SdkUtils.showToast("请填写联系方式");
                        return;
                    }
                    if (addr.isEmpty()) {
                        SdkUtils.showToast("请填写详细地址");
                        return;
                    }

                    HttpRequest httpRequest = HttpRequest.create("https://www.sdk.example/?ct=azmember&ac=operaOrder");
                    // Numbers are turned into strings by concatenation. address_id identifies the
                    // saved address and id identifies the order.
                    httpRequest.addParam("address_id", divide.getAddress_id() + "");
                    httpRequest.addParam("consignee", nameText.getText().toString());
                    httpRequest.addParam("address", addrText.getText().toString());
                    httpRequest.addParam("contact", phoneText.getText().toString());
                    httpRequest.addParam("id", "" + divide.getId());
                    httpRequest.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String responseText, String responseUrl) {
                            // On success the goods list is reloaded, so the row's new status
                            // replaces the form.
                            owner.getData2();

                            SdkUtils.showToast("申请实物成功");
                        }
                    });
                }
            });
        }

        /**
         * Shows the saved address read-only for orders already past review, with btnText toggling
         * the panel between the labels 查看 ("view") and 关闭.
         */
        public final void bindViewAddress(View view, BagScore.ListBean divide, FreeText btnText) {
            btnText.setText("查看");
            btnText.setVisibility(View.VISIBLE);

            EditText nameText = view.findViewById(ResourceIds.getViewId(activity, "addr_name"));
            EditText phoneText = view.findViewById(ResourceIds.getViewId(activity, "addr_phone"));
            EditText addrText = view.findViewById(ResourceIds.getViewId(activity, "addr_addr"));

            nameText.setText(divide.getConsignee());
            // The fields are disabled here and re-enabled by the reset in getView, so the
            // read-only state does not leak into rows that reuse this view.
            nameText.setEnabled(false);
            phoneText.setText(divide.getContact());
            phoneText.setEnabled(false);
            addrText.setText(divide.getAddress());
            addrText.setEnabled(false);

            btnText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the delivery form, the label text is the state: 查看 means the panel is
                    // closed and 关闭 means it is open.
                    if(btnText.getText().toString().equals("查看")) {
                        view.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.VISIBLE);
                        btnText.setText("关闭");
                    } else {
                        view.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.GONE);
                        btnText.setText("查看");
                    }
                }
            });
        }

        /**
         * The rounding is applied as default options on the RequestManager from
         * Glide.with(context) rather than on this single request, and the image is then loaded
         * into imageView.
         */
        public final void loadImage(final Context context, Object uri, int radius, final ImageView imageView) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            RequestManager requestManager = Glide.with(context);
            requestManager.applyDefaultRequestOptions(requestOptions);
            requestManager.load(uri).into(imageView);
        }
    }
}
