/*
 * Backs the withdrawal-record list in WalletAct, one row per TXJL.ListBean. The record's status
 * picks the status text color and which buttons appear. Statuses 0 and 2 show only the second
 * button, relabelled "取消". Statuses 5 and 6 show both buttons and the remark as a reason. Statuses
 * 3 and 4 only change the color. The edit button opens BindAliPayAct for result code 11 with the
 * record id. The second button opens a confirmation dialog for converting the amount to platform
 * coins or for cancelling; each posts to the server and then reloads the balance and the list
 * through the activity.
 */
package com.telrotia.hssdk.util;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import com.telrotia.hssdk.entity.TXJL;
import com.telrotia.hssdk.view.BindAliPayAct;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.MessageDialogFragment;
import com.telrotia.hssdk.view.WalletAct;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class TXJLAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount calls size() directly. updateItems replaces this list.
     */
    public List<TXJL.ListBean> items;
    public WalletAct activity;

    public TXJLAdapter(WalletAct activity, List<TXJL.ListBean> items) {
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
        // Stays 0, which is a fully transparent ARGB color, for any status the switch below does
        // not list, such as 1.
        int statusTextColor = 0;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(ResourceIds.getLayoutId(activity.getApplicationContext(), "li_szmx"), parent, false);

        }
        LinearLayout buttonContainer = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "ll_btns"));//按钮区域
        FreeText editInfo = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "xgxx"));//修改信息
        FreeText dhpt = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "dhptb"));//兑换平台币
        TextView reasonText = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "error"));//错误信息
        TextView tvTime = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "time"));//时间
        TextView alipayAcount = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "alinum"));//支付宝账号
        TextView money = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "money"));
        TextView realName = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "name"));
        TextView statusText = convertView.findViewById(ResourceIds.getViewId(activity.getApplicationContext(), "status"));
        // Defaults are restored on every call because rows are recycled: reason and button area
        // hidden, edit button visible, label "兑换平台币". The switch below then only overrides them.
        reasonText.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        // 设置按钮可见性
        editInfo.setVisibility(View.VISIBLE);
        dhpt.setText("兑换平台币");

        final TXJL.ListBean bean = items.get(position);
        int status = bean.getStatus();
        // Cases 0 and 2 share one branch, and so do 5 and 6, through fall-through. Statuses 3 and
        // 4 leave the buttons hidden.
        switch (status) {
            case 0:
            case 2:
                statusTextColor = Color.parseColor("#FFAC37");
                buttonContainer.setVisibility(View.VISIBLE);
                editInfo.setVisibility(View.GONE);
                dhpt.setText("取消");
                break;
            case 3:
                statusTextColor = Color.parseColor("#88BD5D");
                break;
            case 5:
            case 6:
                statusTextColor = Color.parseColor("#ED1C24");
                buttonContainer.setVisibility(View.VISIBLE);
                reasonText.setText(bean.getRemark());
                reasonText.setVisibility(View.VISIBLE);
                break;
            case 4:
                statusTextColor = Color.parseColor("#ED1C24");
                break;
        }


        realName.setText(bean.getReal_name());
        statusText.setText(bean.getOpera_name());
        money.setText(bean.getMoney() + "元");
        statusText.setTextColor(statusTextColor);
        tvTime.setText(bean.getCreate_time());
        alipayAcount.setText("支付宝账号: " + bean.getAccount());

        editInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 identifies this result in the activity's onActivityResult. The
                // record id travels as a string extra.
                activity.startActivityForResult(new Intent(activity, BindAliPayAct.class).putExtra("wallet_to_cash_record_id", bean.getId() + ""), 11);
            }
        });
        dhpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is checked again at click time. 5 or 6 leads to the exchange dialog and 0
                // or 2 to the cancel dialog; any other status does nothing.
                if (bean.getStatus() == 5 || bean.getStatus() == 6) {
                    confirmExchange(bean.getId() + "", bean.getMoney());
                }
                if (bean.getStatus() == 0 || bean.getStatus() == 2) {
                    confirmCancel(bean.getId() + "", bean.getMoney());
                }
            }
        });


        return convertView;
    }

    /**
     * money must be a decimal string, or new BigDecimal throws NumberFormatException before any
     * dialog appears.
     */
    public final void confirmExchange(final String id, final String money) {
        // The coin amount is money × 1.5, formatted with no decimals using DecimalFormat's default
        // HALF_EVEN rounding. For example, "10.5" gives 15.75, shown as 16, and "10.25" gives
        // 15.375, shown as 15. The figure goes into HTML font markup that the dialog renders.
        String tip = "将兑换为 <font color='#FFAC37'>" + new DecimalFormat("##0").format(new BigDecimal(money).multiply(new BigDecimal(1.5))) + "</font> 平台币，您确定要继续吗？";
        MessageDialogFragment.show2(activity.getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(MessageDialogFragment dialog) {
                // The dialog is closed before the request is sent, so a failing request leaves no
                // dialog open.
                dialog.dismiss();
                HttpRequest request = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=withdrawToCoin");
                request.addParam("wallet_to_cash_record_id", id);
                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String json, String message) {
                        // The balance reloads before the list here; the cancel path does the
                        // reverse.
                        activity.loadBalance();
                        activity.loadWalletList();
                        SdkUtils.showToast("兑换成功");
                    }

                });
            }
        }, tip);
    }

    /**
     * Shows the same 1.5× coin figure as confirmExchange but posts to the cancel endpoint. On
     * success it reloads the list and the balance through the activity.
     */
    public final void confirmCancel(final String id, final String money) {
        String tip = "取消提现,将兑换为 <font color='#FFAC37'>" + new DecimalFormat("##0").format(new BigDecimal(money).multiply(new BigDecimal(1.5))) + "</font> 平台币，您确定要取消吗？";
        MessageDialogFragment.show2(activity.getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(MessageDialogFragment dialog) {
                dialog.dismiss();
                HttpRequest request = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=withdrawToCancel");
                request.addParam("wallet_to_cash_record_id", id);
                request.post2(new ResponseHandler() {


                    @Override
                    public void onSuccess(String json, String message) {
                        activity.loadWalletList();
                        activity.loadBalance();
                        SdkUtils.showToast("兑换成功");
                    }

                });
            }
        }, tip);
    }

    // 方法：更新items并通知适配器数据已更改
    public void updateItems(List<TXJL.ListBean> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

}
