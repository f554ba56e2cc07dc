/*
 * Binds BagScore.ListBean rows into list items for BagActivity and wires each row's actions.
 * getView first resets every recycled view, then branches on goods_type: type 1 rows are styled by
 * their order status text and may get an editable delivery form, a read-only address view or a
 * coin-exchange button; every other type shows a gift code with a copy button. Actions that reach
 * the server post a request and, on success, call activity.loadScoreList and show a toast. items
 * is replaced wholesale through setItems.
 */
package com.telrotia.hssdk.util;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.view.BagActivity;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.MessageDialogFragment;

import java.util.List;

/**
 * 积分商品列表（BagActivity），同 MyPageBag.BagBagScoreAdp
 */
public class BagScoreAdp extends BaseAdapter {
    /**
     * Serves as the Context for inflation, resource lookup and the clipboard, and supplies the
     * fragment manager and the list reload.
     */
    public BagActivity activity;
    /**
     * getCount reads its size directly, so it must be non-null before the adapter is attached.
     */
    public List<BagScore.ListBean> items;

    public BagScoreAdp(BagActivity activity, List<BagScore.ListBean> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the whole list and redraws; there is no merging with the old items.
     */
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
        // Returns null for every position; getView reads rows from items directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Recycled views keep the previous row's state, so every part some branch changes is reset
     * before the branch runs.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化视图
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    ResourceIds.getLayoutId(activity, "li_bag_score"), parent, false);
        }

        // The row's root, handed to the bind helpers so their listeners find addrInfo inside this
        // row.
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
        // Hidden on every bind so a form opened on one row does not reappear on a recycled row.
        convertView.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.GONE);
        // Shown only when goods_type is 2.
        convertView.findViewById(ResourceIds.getViewId(activity, "de")).setVisibility(divide.getGoods_type() == 2 ? View.VISIBLE : View.GONE);

        timeView.setText(divide.getAdd_time());
        // 绑定数据
        nameView.setText(divide.getGoods_name());

        // Hidden here; only bindCoinExchange makes it visible again.
        tb.setVisibility(View.GONE);

        // Clear and re-enable the address inputs, since bindViewAddress disables them and fills
        // them with another row's data.
        nameText.setText("");
        phoneText.setText("");
        addrText.setText("");
        nameText.setEnabled(true);
        phoneText.setEnabled(true);
        addrText.setEnabled(true);
        // Drop any listener left from a previous row before a branch sets its own.
        btnText.setOnClickListener(null);

        btnText.setVisibility(View.GONE);

        TextView modifyView = convertView.findViewById(ResourceIds.getViewId(activity, "modify"));
        // The confirm view stays hidden unless bindDeliveryForm shows it.
        modifyView.setVisibility(View.GONE);
        modifyView.setOnClickListener(null);

        // Icon loads with rounded corners of radius 6 through loadImage below.
        loadImage(activity, divide.getGoods_icon(), 6, iconView);

        goodsTypeName.setText(divide.getGoods_type_name());
        goodsTypeName.setSolid(0);
        statusText.setText(divide.getOrder_type_name());
        // The status label is shown only for goods_type 1, the same test that picks the branch
        // below.
        statusText.setVisibility(divide.getGoods_type() == 1 ? View.VISIBLE : View.GONE);

        if (divide.getGoods_type() == 1) {
            // 实物
            String mark = "备注: ";
            // A null, empty or whitespace-only mark shows as 无; e.g. mark "  " gives 备注: 无, and
            // mark "abc" gives 备注: abc.
            if (divide.getMark() == null || divide.getMark().trim().isEmpty()) {
                mark += "无";
            } else {
                mark += divide.getMark();
            }

            priceText.setText(mark);

            // Styling and actions are chosen by the status text itself; a text matching no case
            // leaves the reset state, with no button and a hidden form.
            switch (divide.getOrder_type_name()) {

                case "审核中":
                    statusText.setStrokeColor(Color.parseColor("#FF3737"));
                    statusText.setTextColor(Color.parseColor("#FF3737"));

                    // The delivery form and exchange button are offered only while
                    // is_exchange_coin is 0; otherwise the row keeps the hidden button and form
                    // from the reset.
                    if(divide.getIs_exchange_coin() == 0) {
                        bindDeliveryForm(view, divide, nameText, phoneText, addrText, btnText);
                        bindCoinExchange(divide, tb);

                        // bindCoinExchange always makes tb visible, so this hides it again unless
                        // is_exchange_goods is 1; e.g. is_exchange_goods 0 leaves only the
                        // delivery form.
                        if(divide.getIs_exchange_goods() != 1) {
                            tb.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Same actions as 审核中; only the status styling differs.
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
                // Pending and shipped rows show the stored address read-only behind a 查看 toggle.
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
                case "已完成":
                    statusText.setStrokeColor(Color.parseColor("#2DDD50"));
                    statusText.setTextColor(Color.parseColor("#2DDD50"));

                    // Completed rows get no action button.
                    btnText.setVisibility(View.GONE);
                    break;
                case "已取消":
                    statusText.setStrokeColor(Color.parseColor("#666666"));
                    statusText.setTextColor(Color.parseColor("#666666"));
                    statusText.setSolid(0);

                    // Cancelled rows get no action button either.
                    btnText.setVisibility(View.GONE);
                    break;
            }

        } else {
            // 礼包码
            btnText.setVisibility(View.VISIBLE);
            // Non-physical rows show the gift code in the price line and turn the button into a
            // copy action.
            priceText.setText("礼包码:" + divide.getMark());
            btnText.setText("点击复制");
            btnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipBoard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw mark, without the 礼包码: prefix shown on screen.
                    ClipData mClipData = ClipData.newPlainText("text", divide.getMark());
                    clipBoard.setPrimaryClip(mClipData);

                    SdkUtils.showToast("复制成功");
                }
            });
        }

        return view;
    }

    /**
     * Shows the exchange button and, on tap, asks for confirmation before posting the exchange
     * request for this row's order id.
     */
    public final void bindCoinExchange(BagScore.ListBean divide, FreeText tb) {
        tb.setVisibility(View.VISIBLE);

        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt embeds goods_coin in a font tag, e.g. goods_coin 100 gives 您确定要兑换成
                // <font color='#FFAC37'>100</font> 平台币吗?
                String title = "您确定要兑换成 <font color='#FFAC37'>" + divide.getGoods_coin() + "</font> 平台币吗?";
                MessageDialogFragment.show2(
                        activity.getFragmentManager(),
                        new MessageDialogFragment.ConfirmListener() {

                            @Override
                            public void onConfirm(MessageDialogFragment dialog) {
                                // The dialog is dismissed before the request is sent, so it closes
                                // whatever the outcome.
                                dialog.dismiss();

                                HttpRequest httpRequest = HttpRequest.create("https://www.sdk.example/?ct=shop&ac=exchangeGoods");
                                httpRequest.addParam("order_id", String.valueOf(divide.getId()));
                                httpRequest.post2(new ResponseHandler() {
                                    @Override
                                    public void onSuccess(String responseText, String responseUrl) {
                                        // Reloads through the owning BagActivity so the row
                                        // reflects the new state.
                                        activity.loadScoreList();
                                        SdkUtils.showToast("申请兑换平台币成功");
                                    }
                                });
                            }

                        }, title);
            }
        });
    }

    /**
     * Shows the confirm view and a 领实物 toggle for the address form, fills the inputs from the row,
     * and on confirm checks the inputs and posts them.
     */
    public final void bindDeliveryForm(final View view, BagScore.ListBean divide, EditText nameText, EditText phoneText, EditText addrText, FreeText btnText) {
        TextView modifyText = view.findViewById(ResourceIds.getViewId(activity, "modify"));
        modifyText.setVisibility(View.VISIBLE);
        modifyText.setText("确定");

        btnText.setVisibility(View.VISIBLE);
        btnText.setText("领实物");
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the toggle state: 领实物 opens addrInfo and flips to 关闭,
                // any other text closes it and flips back.
                if(btnText.getText().toString().equals("领实物")) {
                    view.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.VISIBLE);
                    btnText.setText("关闭");
                } else {
                    view.findViewById(ResourceIds.getViewId(activity, "addrInfo")).setVisibility(View.GONE);
                    btnText.setText("领实物");
                }
            }
        });

        // Prefills the inputs that getView just cleared and enabled.
        nameText.setText(divide.getConsignee());
        phoneText.setText(divide.getContact());
        addrText.setText(divide.getAddress());

        modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameText.getText().toString();
                String phone = phoneText.getText().toString();
                String addr = addrText.getText().toString();

                // Checks run in order name, phone, address, and the first empty one shows its
                // toast and stops; e.g. name "A" with an empty phone shows 请填写联系方式 and sends
                // nothing. Values are not trimmed, so a single space passes.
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
                // Numeric ids are sent as strings through concatenation.
                httpRequest.addParam("address_id", divide.getAddress_id() + "");
                httpRequest.addParam("consignee", nameText.getText().toString());
                httpRequest.addParam("address", addrText.getText().toString());
                httpRequest.addParam("contact", phoneText.getText().toString());
                httpRequest.addParam("id", "" + divide.getId());
                httpRequest.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String responseText, String responseUrl) {
                        // Reloads the list so the row shows the server's updated order.
                        activity.loadScoreList();

                        SdkUtils.showToast("申请实物成功");
                    }
                });
            }
        });
    }

    /**
     * Shows the stored address in disabled inputs behind a 查看 toggle; the inputs are looked up
     * again from the row view rather than passed in.
     */
    public final void bindViewAddress(View view, BagScore.ListBean divide, FreeText btnText) {
        btnText.setText("查看");
        btnText.setVisibility(View.VISIBLE);

        EditText nameText = view.findViewById(ResourceIds.getViewId(activity, "addr_name"));
        EditText phoneText = view.findViewById(ResourceIds.getViewId(activity, "addr_phone"));
        EditText addrText = view.findViewById(ResourceIds.getViewId(activity, "addr_addr"));

        nameText.setText(divide.getConsignee());
        // Disabled here; getView re-enables them on the next bind of this view.
        nameText.setEnabled(false);
        phoneText.setText(divide.getContact());
        phoneText.setEnabled(false);
        addrText.setText(divide.getAddress());
        addrText.setEnabled(false);

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same text-driven toggle as the delivery form, between 查看 and 关闭.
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
     * Loads uri into imageView with corners rounded to radius pixels; getView passes 6.
     */
    public final void loadImage(final Context context, Object uri, int radius, final ImageView imageView) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        RequestManager requestManager = Glide.with(context);
        // The rounding is set as the default options of the RequestManager for context before the
        // load starts.
        requestManager.applyDefaultRequestOptions(requestOptions);
        requestManager.load(uri).into(imageView);
    }
}
