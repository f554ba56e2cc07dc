/*
 * Backs the reward-record list in WalletAct, one row per SZMX.ListBean. Rows with prize type "4"
 * get a button whose action depends on status. Status 0 claims the code from the server; any other
 * status copies the code already stored in remark. A successful claim copies the returned code and
 * reloads wallet details through the activity. Result code 403 instead opens CDKListDialog with
 * the entries parsed from the response data. The cdkDialog field is created on the first 403 and
 * reused for later ones.
 */
package com.telrotia.hssdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CDK;
import com.telrotia.hssdk.entity.CDKEntry;
import com.telrotia.hssdk.entity.SZMX;
import com.telrotia.hssdk.view.CDKListDialog;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.WalletAct;

import java.util.List;

public class SZMXAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount calls size() directly. updateItems replaces this list.
     */
    public List<SZMX.ListBean> items;
    public WalletAct activity;
    /**
     * Created lazily on the first 403 and kept for later ones, so one dialog instance is reused.
     */
    public CDKListDialog cdkDialog;


    public SZMXAdapter(List<SZMX.ListBean> items, WalletAct activity) {
        this.activity = activity;
        this.items = items;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Every text, visibility and listener below is set on each call so that
        // no value is carried over from a previous record.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(ResourceIds.getLayoutId(activity.getApplicationContext(), "list_item_score_record"), parent, false);

        }
        TextView name = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "name"));
        FreeText copy = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "copy"));
        TextView code = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "code"));//cdk卡密
        TextView time = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "time"));//时间
        TextView score = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "score"));

        final SZMX.ListBean bean = items.get(position);


        name.setText(bean.getType_name());
        // The button appears for prize type "4" in either status. The code text appears only for
        // type "4" with status 1, so a type-4 record with status 0 shows "领取" with no code.
        copy.setVisibility("4".equals(bean.getPrize_type()) ? View.VISIBLE : View.GONE);
        code.setVisibility("4".equals(bean.getPrize_type()) && bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        time.setText(bean.getCreate_time());
        // Cleared in the other cases so a recycled row never shows an earlier record's code.
        code.setText("4".equals(bean.getPrize_type()) && bean.getStatus() == 1 ? bean.getRemark() : "");
        copy.setText(bean.getStatus() == 0 ? "领取" : "复制");
        score.setText(bean.getMoney() + "元");
        // Captures the final bean of this position. Reading status at click time picks claim for
        // status 0 and copy for everything else.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getStatus() == 0) {
                    receiveCdkCard("" + bean.getId());
                } else {
                    copyToClipboard(bean.getRemark());
                    SdkUtils.showToast("CDK码复制成功");
                }
            }
        });


        return convertView;
    }


    /**
     * Posts the record id to the claim endpoint. On success the new code goes to the clipboard
     * before the wallet details reload.
     */
    public final void receiveCdkCard(final String id) {
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=receiveCDKCards");
        request.addParam("id", id);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String json, String message) {
                CDK cdk = new Gson().fromJson(json, CDK.class);
                copyToClipboard(cdk.getCdkCode());
                activity.loadWalletDetails();
                SdkUtils.showTip("CDK码已复制，领取成功");
            }

            @Override
            public void handleResultCode(String code, String msg, String data) {
                // Compares against the literal "403", so a null code throws here. The data string
                // must then be a JSON array that Gson can read as CDKEntry objects.
                if (code.equals("403")) {
                    if (cdkDialog == null) {
                        cdkDialog = new CDKListDialog();
                    }
                    List<CDKEntry> cdkEntries = new Gson().fromJson(data, new TypeToken<List<CDKEntry>>() {
                    }.getType());
                    cdkDialog.setCancelable(false);
                    // Made non-cancelable, and given the activity, message and record id so the
                    // dialog can follow up on this same claim.
                    cdkDialog.showDialog(activity.getFragmentManager(), "", activity, cdkEntries, msg, id);
                } else {
                    SdkUtils.showToast(msg);
                }
            }

        });

    }

    /**
     * Replaces the system clipboard's primary clip with plain text. Each claim or copy overwrites
     * the previous clip.
     */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);

    }


    // 方法：更新items并通知适配器数据已更改
    public void updateItems(List<SZMX.ListBean> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

}
