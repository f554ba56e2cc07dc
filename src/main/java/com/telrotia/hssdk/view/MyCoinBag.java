/*
 * Builds a balance panel from the my_money_bag layout and fills it from one of two server requests
 * chosen by type. Type 0 calls fetchTxIndex and shows the total and rule text. Any other value
 * calls fetchPayCoinList and also switches the empty label on or off from the returned coin list.
 * The constructor wires four buttons, most of which branch on the same type, then starts the
 * request. bagRule and coinRule stay null until the matching reply arrives, so the help dialog
 * shows whatever they hold at the moment it is tapped.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.List;

public class MyCoinBag extends RelativeLayout {
    public TextView totalView;

    public String bagRule;

    public String coinRule;
    public TextView emptyView;

    public int type;// 0 红包 1 币

    public List<RedPacketEntry.ListBean> coinList;

    protected MyCoinBag() {
        super(null);
    }

    /**
     * type is stored before the listeners and getData run, since both branch on it; totalView and
     * emptyView are also assigned before getData so a reply can write them whenever it lands.
     */
    public MyCoinBag(Context context, final int type) {
        super(context);
        this.type = type;
        View view = View.inflate(context, ResourceIds.getLayoutId(context.getApplicationContext(), "my_money_bag"), null);
        totalView = (TextView) view.findViewById(ResourceIds.getViewId(context.getApplicationContext(), "money"));
        emptyView = (TextView) view.findViewById(ResourceIds.getViewId(context.getApplicationContext(), "no_data"));
        view.findViewById(ResourceIds.getViewId(context.getApplicationContext(), "pay_record")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showRecordMoney(type);
            }
        });
        view.findViewById(ResourceIds.getViewId(context.getApplicationContext(), "chongzhi_coin")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    ToastHelper.showExchange();
                } else {
                    ToastHelper.showRechargeCoin();
                }
            }
        });
        view.findViewById(ResourceIds.getViewId(context.getApplicationContext(), "tixian")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showWithdrawal();
            }
        });
        view.findViewById(ResourceIds.getViewId(context.getApplicationContext(), "wenti")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule text is read at click time, so a tap before the reply passes null
                // content to the dialog.
                if (type == 0) {
                    new TipWin().setTitle("说明").setTextAlignment(5).setContent(bagRule).show(HSSDK.getA().getFragmentManager(), "TipWin");
                } else {
                    new TipWin().setTitle("说明").setTextAlignment(5).setContent(coinRule).show(HSSDK.getA().getFragmentManager(), "TipWin");
                }
            }
        });
        getData();
        addView(view);
    }

    public void getData() {
        // The type 0 branch leaves emptyView at whatever visibility the layout gives it; only the
        // coin branch below changes it.
        if (type == 0) {
            ToastHelper.fetchTxIndex(new ResponseHandler() {
                @Override
                public void onSuccess(String json, String msg) {
                    RedPacketEntry entry = new Gson().fromJson(json, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    setData(entry);
                }
            });
        } else {
            ToastHelper.fetchPayCoinList(new ResponseHandler() {
                @Override
                public void onSuccess(String json, String msg) {
                    final RedPacketEntry entry = new Gson().fromJson(json, new TypeToken<RedPacketEntry>() {
                    }.getType());

                    coinList = entry.getCoinList();
                    // Appending an empty string turns the total into text whatever its type; a
                    // null total would display as null.
                    totalView.setText(entry.getCoinTotal() + "");

                    coinRule = entry.getRule();

                    // The empty label is shown for a null or empty list and hidden otherwise:
                    // three coin entries hide it, zero entries show it.
                    if (coinList != null) {
                        if (coinList.size() > 0) {
                            emptyView.setVisibility(GONE);
                        } else {
                            emptyView.setVisibility(VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Used only by the type 0 reply; it sets the total and bagRule but not the empty label.
     */
    private void setData(RedPacketEntry entry) {
        totalView.setText(entry.getTotal() + "");
        bagRule = entry.getRule();
    }

}
