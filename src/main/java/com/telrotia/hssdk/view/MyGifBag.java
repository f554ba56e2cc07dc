/*
 * Shows a panel of game gifts, each row with how much of the gift is already handed out and a
 * button to claim it. getData posts the app id, parses the JSON reply into GitfData entries and
 * stores them in the shared fields gifts and listBeans. It then sends a message to the handler
 * built in initViews, which fills the list and header from the first entry or hides the header.
 * initViews must run first because it creates the handler and finds the views; the constructor
 * calls it. A row's button posts a claim request, and the reply opens a card dialog, a phone or
 * real dialog, or a toast.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.notproguard.HSUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.CommonAdapter;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import app.zenvario.ViewHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.GiftError;
import com.telrotia.hssdk.entity.GitfData;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGifBag extends RelativeLayout {
    /**
     * Cast from the constructor's context, so the panel has to be built with an Activity or the
     * constructor throws ClassCastException.
     */
    public Activity activity;

    public ListView giftListView;
    public ImageView giftImage;
    public TextView giftName;
    /**
     * Rows of the first GitfData entry; getData resets it to an empty list before each request,
     * and the adapter gets this same list.
     */
    public List<GitfData.ListBean> listBeans;
    public TextView noDataText;
    public GiftPagAdapter adapter;
    public List<GitfData> gifts;
    /**
     * Message 1 means at least one entry arrived and the list can be built; message 2 means there
     * is nothing to show.
     */
    public Handler handler;

    public MyGifBag(Context context, int field) {
        super(context);
        activity = (Activity) context;
        // The layout is found by resource name at runtime instead of an R constant, and inflated
        // without a parent before being added as this view's only child.
        View view = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "my_gif_bag"), null);
        initViews(view, field);
        addView(view);
    }

    /**
     * Call only after construction, since both callbacks use handler and noDataText.
     */
    public void getData() {
        listBeans = new ArrayList<>();
        HttpRequest request = HttpRequest.create("https://www.telrotia.com/mobile/AppGame/getLbList");
        request.addParam("appId", HSSDK.getAppid());
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String msg, String data) {
                // Any reply the success path does not handle ends here: the header is hidden
                // through message 2 and the empty-state text is shown.
                super.handleResultCode(code, msg, data);
                handler.sendMessage(handler.obtainMessage(2));
                noDataText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String data, String msg) {
                // The reply is a JSON array; each element becomes a GitfData holding its own list
                // of gift rows.
                List<GitfData> lists = new Gson().fromJson(data, new TypeToken<List<GitfData>>() {
                }.getType());
                // Only the first GitfData entry's list is shown. The handler also reads that
                // entry's gid, icon and game name; with no entry it hides the image and name.
                if (lists.size() > 0) {
                    listBeans = lists.get(0).getList();
                }
                gifts = lists;
                // Message 1 is sent only when gifts is non-empty, so the handler's gifts.get(0)
                // calls always have an entry to read.
                handler.sendMessage(handler.obtainMessage(gifts.size() > 0 ? 1 : 2));
                if (gifts.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public final void initViews(View view, int field) {
        // 1: gift data loaded, 2: request failed
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 1:

                        // The whole adapter takes the first entry's gid and icon, so every row
                        // claims under that one gid and shows that one icon.
                        adapter = new GiftPagAdapter(activity, ResourceIds.getLayoutId(activity, "list_item_gift_item"), listBeans, gifts.get(0).getGid(), gifts.get(0).getIcon());
                        giftListView.setAdapter(adapter);
                        Glide.with(HSSDK.getActivity()).load(gifts.get(0).getIcon()).into(giftImage);
                        giftName.setText(gifts.get(0).getGame());
                        break;
                    case 2:
                        // Only the header image and name are hidden; the list keeps whatever
                        // adapter it had.
                        giftImage.setVisibility(View.INVISIBLE);
                        giftName.setVisibility(INVISIBLE);
                }
            }
        };
        view.findViewById(ResourceIds.getViewId(activity, "iv_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        giftImage = view.findViewById(ResourceIds.getViewId(activity, "gift_image"));
        noDataText = view.findViewById(ResourceIds.getViewId(activity, "no_data_gif"));
        // Hidden until getData's reply decides whether there is anything to list.
        noDataText.setVisibility(GONE);
        giftName = view.findViewById(ResourceIds.getViewId(activity, "gift_name"));
        // Starts empty so gifts is never null before the first reply replaces it.
        gifts = new ArrayList<>();
        TextView textView = view.findViewById(ResourceIds.getViewId(activity, "title"));
        // The title comes from the host activity's Intent extra "title"; if the extra is missing
        // the text is set to null.
        textView.setText(activity.getIntent().getStringExtra("title"));
        giftListView = view.findViewById(ResourceIds.getViewId(activity, "gift_listView"));

    }

    /**
     * Binds each ListBean to a row and sends that row's claim request; the dialogs are made on
     * first need and reused for later clicks.
     */
    public class GiftPagAdapter extends CommonAdapter {
        public int gid;
        public Activity activity;
        public String iconUrl;
        public GetGiftPhoneDialog phoneDialog;
        public GetGiftRealDialog realDialog;

        public GiftPagAdapter(Activity context, int layoutId, List<GitfData.ListBean> datas, int gid, String iconUrl) {
            super(context, layoutId, datas);
            this.gid = gid;
            this.activity = context;
            this.iconUrl = iconUrl;
        }


        @Override
        public void convert(ViewHolder holder, Object item) {
            final GitfData.ListBean bean = (GitfData.ListBean) item;

            holder.setText2(ResourceIds.getViewId(activity, "cardname"), bean.getCardname());
            holder.setText2(ResourceIds.getViewId(activity, "content"), bean.getContent());

            ImageView imageText = (ImageView) holder.findView((ResourceIds.getViewId(activity, "image")));
            Glide.with(activity).load(iconUrl).into(imageText);
            final View progress = holder.findView(ResourceIds.getViewId(activity, "view"));
            TextView progressText = (TextView) holder.findView(ResourceIds.getViewId(activity, "percent"));
            // share of the gift already handed out
            float percent = Float.parseFloat(bean.getActual_amount()) / Float.parseFloat(bean.getCate());
            // Up to 0.1, or above 1, falls through to red; the other bands are orange for above
            // 0.1 and below 0.6, and green for 0.6 to 1.
            if (percent > 0.1 && percent < 0.6) {
                progress.setBackgroundColor(Color.parseColor("#FFAC37"));

                progressText.setTextColor(Color.parseColor("#FFAC37"));
            } else if (percent >= 0.6 && percent <= 1) {
                progress.setBackgroundColor(Color.parseColor("#2DDD50"));
                progressText.setTextColor(Color.parseColor("#2DDD50"));

            } else {
                progress.setBackgroundColor(Color.RED);
                progressText.setTextColor(Color.RED);
            }
            progress.getLayoutParams().width = (int) (HSUtil.dp2px(240.0f) * percent);
            holder.setText2(ResourceIds.getViewId(activity, "percent"), (int) (percent * 100) + "%");
            // An amount that is exactly the string "0" overrides the colour, width and label set
            // above, whatever the ratio came out as.
            if (bean.getActual_amount().equals("0")) {
                progress.setBackgroundColor(Color.RED);
                progressText.setTextColor(Color.RED);
                progress.getLayoutParams().width = 0;
                progressText.setText("0%");
            }
            final FreeText button = (FreeText) holder.findView(ResourceIds.getViewId(activity, "get"));
            String txt = "";
            button.setSolid(0);
            // Only is_get values 0, 1 and 2 get a label; any other value leaves the button blank,
            // and the click switch below then matches no case.
            switch (bean.getIs_get()) {
                case 0:
                    txt = "领取";
                    button.setTextColor(Color.parseColor("#FFAC37"));
                    button.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    txt = "已领取";
                    button.setTextColor(Color.parseColor("#999999"));
                    button.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    break;
                case 2:
                    button.setTextColor(Color.parseColor("#999999"));
                    button.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    txt = "已过期";
                    break;
            }
            button.setText(txt);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is chosen by the label now on the button, so a row marked claimed
                    // after a refresh still sends the request; the expired label only shows a
                    // toast.
                    switch (button.getText().toString()) {
                        case "领取":
                        case "已领取":
                            // The request is sent only when SdkUtils.isFastClick returns true.
                            if (SdkUtils.isFastClick()) {
                                requestReceive(bean, gid);
                            }
                            break;

                        case "已过期":
                            SdkUtils.showToast("该礼包已经过期了");
                            break;

                    }
                }
            });
        }

        /**
         * Sends the gift's gid, a fixed appType of "1" and the row's id as lbId.
         */
        public final void requestReceive(final GitfData.ListBean bean, int gid) {
            HttpRequest request = HttpRequest.create("https://www.telrotia.com/?ct=azlb&ac=receiveLb");
            request.addParam("gid", gid);
            request.addParam("appType", "1");
            request.addParam("lbId", "" + bean.getId());
            request.post2(new ResponseHandler() {
                @Override
                public void handleResultCode(String code, String msg, String data) {
                    if (code.equals("402")) {
                        // A data value of "[]" means no GiftError details came with the code, so
                        // only the server message is shown.
                        if (!data.equals("[]")) {
                            GiftError giftError = new Gson().fromJson(data, GiftError.class);
                            if (realDialog == null) realDialog = new GetGiftRealDialog();
                            // The dialog cannot be dismissed by back or outside touch, so closing
                            // it is left to the dialog's own controls.
                            realDialog.setCancelable(false);
                            realDialog.showWithGift(activity.getFragmentManager(), "real", giftError);

                        } else {
                            SdkUtils.showToast(msg);
                        }
                    } else if (code.equals("401")) {
                        Log.e("PhoneDialog", msg);
                        if (!data.equals("[]")) {
                            if (phoneDialog == null) phoneDialog = new GetGiftPhoneDialog();
                            GiftError giftError = new Gson().fromJson(data, GiftError.class);
                            // Reads index 0 of the alert messages, so a 401 reply with data must
                            // carry at least one alert message.
                            Log.e("PhoneDialog", giftError.getAlertMsg()[0]);
                            phoneDialog.setCancelable(false);
                            phoneDialog.showWithGift(activity.getFragmentManager(), "phone", giftError);
                        } else {
                            SdkUtils.showToast(msg);
                        }
                    } else {
                        // Every other code, including other errors, just shows the server message.
                        SdkUtils.showToast(msg);
                    }
                }

                @Override
                public void onSuccess(String data, String msg) {
                    // After a successful claim the card is shown, the row is marked claimed in
                    // place, and the refresh redraws its button with the claimed label.
                    showCardDialog(activity, data);
                    bean.setIs_get(1);
                    GiftPagAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Expects a JSON object with optional "card" and "remark" fields and hands them to CopyDialog
     * under the keys "text" and "remark".
     */
    public static void showCardDialog(Activity activity, String data) {

        try {
            JSONObject object = new JSONObject(data);
            // A missing or JSON-null card leaves text null, while remark falls back to an empty
            // string.
            String text = null;
            String remark = "";
            if (!object.isNull("card")) {
                text = object.getString("card");
            }
            if (!object.isNull("remark")) {
                // HTML line breaks in the remark become newlines so plain text views show them as
                // separate lines.
                remark = object.getString("remark").replaceAll("<br>", "\n");
            }
            CopyDialog dialog = new CopyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            bundle.putString("remark", remark);
            dialog.setArguments(bundle);
            dialog.show(activity.getFragmentManager(), "");
        } catch (JSONException e) {
            // Any malformed reply is reported as a tip with the parser's message instead of
            // crashing the click handler.
            SdkUtils.showTip("Json解析错误:" + e.getMessage());
        }
    }
}
