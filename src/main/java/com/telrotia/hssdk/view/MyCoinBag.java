package com.telrotia.hssdk.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import app.zenvario.HsApiRouter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;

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

    public void getData() {
        if (type == 0) {
            HsApiRouter.fetchTxIndex(new ResponseHandler() {
                @Override
                public void onSuccess(String json, String msg) {
                    RedPacketEntry entry = new Gson().fromJson(json, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    setData(entry);
                }
            });
        } else {
            HsApiRouter.fetchPayCoinList(new ResponseHandler() {
                @Override
                public void onSuccess(String json, String msg) {
                    final RedPacketEntry entry = new Gson().fromJson(json, new TypeToken<RedPacketEntry>() {
                    }.getType());

                    coinList = entry.getCoinList();
                    totalView.setText(entry.getCoinTotal() + "");

                    coinRule = entry.getRule();

                    if (coinList != null) {
                        if (coinList.size() > 0) {
                            emptyView.setVisibility(VISIBLE);
                        } else {
                            emptyView.setVisibility(GONE);
                        }
                    } else {
                        emptyView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    private void setData(RedPacketEntry entry) {
        totalView.setText(entry.getTotal() + "");
        bagRule = entry.getRule();
    }

}
