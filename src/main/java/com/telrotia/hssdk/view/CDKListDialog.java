/*
 * Dialog fragment that lists CDK entries for a WalletAct and lets the user claim one. It must be
 * opened through showDialog, which stores the list, wallet, title and activity id that
 * onCreateView reads before the fragment is added. Tapping a row records selectedCdk. The choose
 * button posts that entry's id with the activity id; on success it parses the returned CDK, copies
 * its code to the clipboard, asks the wallet to reload its details and closes.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.CdkAdapter;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.CDK;
import com.telrotia.hssdk.entity.CDKEntry;

import java.util.List;

/**
 * 显示CDK列表的对话框
 */
public class CDKListDialog extends MyDiagFragment {

    public List<CDKEntry> cdkList; // CDK数据列表
    public TextView titleView;
    public ListView listView;
    /**
     * Host activity, used for the application context, the clipboard service and the reload after
     * a claim. It is a plain field, not saved with the fragment.
     */
    public WalletAct wallet;
    public Button chooseButton;
    public Button cancelButton;
    public CdkAdapter adapter;

    public String title;
    public String activityId;


    /**
     * Null until a row is tapped and reset by cancel; the choose button will not proceed while it
     * is null.
     */
    public CDKEntry selectedCdk;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // showDialog sets these as plain fields, so a fragment recreated by the system arrives
        // with them null.
        if (wallet == null || cdkList == null) {
            // 重建后数据丢失，直接关闭对话框
            dismiss();
            return null;
        }
        View view = LayoutInflater.from(this.getActivity())
                .inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "cdk_dialog_layout"), container, false);
        titleView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cdk_title"));
        listView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cdk_list_view"));
        chooseButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "choose_cdk"));
        cancelButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplication(), "choose_cancel"));
        titleView.setText(title);
        adapter = new CdkAdapter(cdkList, wallet.getApplication());
        adapter.setItems(cdkList);
        listView.setAdapter(adapter);
        // The position indexes cdkList directly, which relies on the adapter showing the entries
        // in the list's own order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("----",cdkList.get(position).getName());
                selectedCdk = cdkList.get(position);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The selection is cleared after dismissal, so a reused instance starts with
                // nothing chosen.
                selectedCdk = null;
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCdk==null){
                    SdkUtils.showToast("请先选择要兑换的CDK");
                }else {
                    Log.e("----",selectedCdk.getName());
                    exchangeCdk(selectedCdk);
                }

            }
        });
        return view;
    }

    /**
     * The fields are assigned before the commit because onCreateView reads them;
     * commitAllowingStateLoss lets this run after the host has saved its state.
     */
    public void showDialog(FragmentManager manager, String tag, WalletAct walletAct, List<CDKEntry> cdkList, String name,String activityId) {
        this.cdkList = cdkList;
        this.wallet=walletAct;
        this.title=name;
        this.activityId=activityId;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this,tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 领取CDK
     */
    public final void exchangeCdk(CDKEntry cdk) {
        HttpRequest request = HttpRequest.create("https://api.example/?ct=azmember&ac=receiveCDKCards");
        request.addParam("cdk", cdk.getId());
        // cdk carries the chosen entry's id and id carries the activity id passed to showDialog.
        request.addParam("id", activityId);
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                SdkUtils.showToast(message);
            }

            @Override
            public void onSuccess(String data, String msg) {
                SdkUtils.showToast("CDK码已复制，领取成功");
                Gson gson = new Gson();
                // The response data is parsed as a single CDK, and its cdkCode, not the list
                // entry, is what gets copied.
                CDK cdk1 = gson.fromJson(data, CDK.class);
               copyCdkCode(cdk1.getCdkCode());
               // Asks the host activity to fetch its wallet details again once the claim succeeds.
               wallet.loadWalletDetails();
                dismiss();
            }
        });

    }

    public final void copyCdkCode(String cdkCode) {
        // The clipboard service is taken from the wallet activity, so wallet must still be set;
        // the clip label is fixed, and only the code text is what gets pasted.
        ClipboardManager clipboard = (ClipboardManager) wallet.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", cdkCode);
        clipboard.setPrimaryClip(clip);
    }
}
