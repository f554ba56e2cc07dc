/*
 * Shows the user's bag as two tabs sharing one ListView: integral goods (btn1) and activity
 * tickets (btn2). Both adapters are created empty. onCreate shows the goods adapter first and
 * starts both requests; each success callback replaces the items of its own adapter. Tapping a tab
 * swaps the adapter on the list and highlights that tab.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.BagAdapter;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.util.BagScoreAdp;

import java.util.ArrayList;

public class BagActivity extends Activity {

    /**
     * Both adapters exist before any data arrives, so switching tabs before a reply simply shows
     * an empty list.
     */
    public final BagAdapter bagAdapter = new BagAdapter(new ArrayList<>(), this);
    public final BagScoreAdp scoreAdapter = new BagScoreAdp(this, new ArrayList<>());
    public ListFragment bagFragment;
    public ListFragment scoreFragment;
    public ListView bagListView;


    /**
     * Parses the ticket reply into Bag and replaces bagAdapter's items with its list. The
     * login-info callback is left empty.
     */
    public void loadBagList() {
        HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=myActivityTicketList")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String responseJson, String msg) {
                        Bag bag = new Gson().fromJson(responseJson, Bag.class);
                        bagAdapter.setItems(bag.getList());
                    }

                    @Override
                    public void onSdkLoginInfo(HSLoginInfo info) {
                    }
                });
    }

    /**
     * Parses the goods reply into BagScore and replaces scoreAdapter's items. This works whichever
     * tab is showing, because only the adapter changes.
     */
    public void loadScoreList() {
        HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=myIntegralGoodsList")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String responseJson, String msg) {
                        BagScore bagScore = new Gson().fromJson(responseJson, BagScore.class);
                        scoreAdapter.setItems(bagScore.getList());
                    }

                    @Override
                    public void onSdkLoginInfo(HSLoginInfo info) {
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "act_bag"));
        bagListView = findViewById(ResourceIds.getViewId(getApplicationContext(), "bagListView"));
        TextView title = findViewById(ResourceIds.getViewId(getApplicationContext(), "title"));
        findViewById(ResourceIds.getViewId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bagFragment = new ListFragment();
        scoreFragment = new ListFragment();
        bagFragment.setListAdapter(bagAdapter);
        scoreFragment.setListAdapter(scoreAdapter);
        // The goods tab is shown first, matching the btn1 handler.
        bagListView.setAdapter(scoreAdapter);
        title.setText("我的背包");
        TextView scoreTab = findViewById(ResourceIds.getViewId(getApplicationContext(), "btn1"));
        TextView bagTab = findViewById(ResourceIds.getViewId(getApplicationContext(), "btn2"));
        scoreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab turns #FFAC37 and the other turns black; this tab's view is
                // btn1, the goods list.
                bagTab.setTextColor(Color.BLACK);
                scoreTab.setTextColor(Color.parseColor("#FFAC37"));
                bagListView.setAdapter(scoreAdapter);
            }
        });
        bagTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bagTab.setTextColor(Color.parseColor("#FFAC37"));
                scoreTab.setTextColor(Color.BLACK);
                bagListView.setAdapter(bagAdapter);
            }
        });

        // Both requests are in flight at once, and the order of the replies does not matter
        // because each one writes only its own adapter.
        loadBagList();
        loadScoreList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
