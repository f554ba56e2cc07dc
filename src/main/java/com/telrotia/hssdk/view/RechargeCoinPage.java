/*
 * Shows a dialog for buying platform coins, with options loaded from the server. onCreateView
 * inflates the layout and binds the views in bindViews, then calls fetchCoinBalance. When that
 * call succeeds, the JSON is parsed, coinList is stored, one grid button is built per option and
 * the balance is shown. Tapping an option button updates selectedIndex and the displayed price.
 * Each payment button sends the selected option's id to ToastHelper.startPay with channel code 2
 * or 1. Dismissing the dialog clears ToastHelper.rechargeCoinShown, which it shares with that
 * helper.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 平台币充值
 */
public class RechargeCoinPage extends MyDiagFragment {
     /**
      * Grid that receives the generated option buttons. It is assigned in bindViews before any
      * button is built.
      */
     public GridLayout btnContainer;
     /**
      * Shows "￥" followed by the money of the currently selected option.
      */
     public TextView totalMoney;


    /**
     * Stays null until the server reply arrives, which is why the payment buttons check it before
     * paying.
     */
    public List<RedPacketEntry.ListBean> coinList;

    /**
     * 存储按钮引用的列表（用于后续操作）
     */
    public List<TextView> coinButtons;

    /** 当前选中按钮索引（默认首个按钮） */
    public int selectedIndex = 0;
    /**
     * Shows the coin balance, with the number rendered in red through HTML.
     */
    public TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里禁止点击事件外层框关闭弹窗
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features have to be requested before the dialog's content is set, so this runs
        // first.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        //获取布局文件
        View view= LayoutInflater.from(getActivity()).inflate( ResourceIds.getLayoutId(getActivity().getApplicationContext(),"recharge_coin_win"), container, false);
         // Created here, before the fetch, so buildCoinButtons can append to it. Position i in
         // this list matches position i in coinList.
         coinButtons=new ArrayList<>();
            //绑定控件
        bindViews(view);
        //获取用户可以充值的平台币金额
        fetchCoinBalance();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the shared flag lets this dialog be shown again later.
        super.onDismiss(dialog);
        //退出充值平台币窗口
        ToastHelper.rechargeCoinShown=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置dialog的宽高
        if(HSSDK.orientation==0){
            // Orientation value 0 gets a 400×280 dp window and any other value gets 300×280 dp.
            // Both sizes are converted to pixels by dp2px.
            getDialog().getWindow().setLayout(HSUtil.dp2px(getActivity(),400),HSUtil.dp2px(getActivity(),280));
        }else {
            getDialog().getWindow().setLayout(HSUtil.dp2px(getActivity(),300),HSUtil.dp2px(getActivity(),280));
        }
    }
    /**
     * 向服务器请求可充值的平台币金额列表
     */
    public final void fetchCoinBalance(){
        ToastHelper.fetchPayCoinList(new ResponseHandler(){

            @Override
            public void onSuccess(String data, String message){

                // The reply can arrive after the fragment has left its activity. In that case
                // there is no context to build views with, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                RedPacketEntry redPacketEntry=new Gson().fromJson(data,new TypeToken<RedPacketEntry>(){}.getType());
                coinList=redPacketEntry.getCoinList();
                buildCoinButtons();
                //设置平台币可用余额
                String format="平台币余额："+"<font color=\"#FF0000\">"+redPacketEntry.getCoinTotal()+"</font>"+"平台币";
                tipText.setText(Html.fromHtml(format));

            }
        });

    }




    /**
     * 动态构建平台币充值按钮组
     */
    public final void buildCoinButtons() {
        // One button per entry. Its index is stored as the view tag so the click handler can find
        // its option again.
        for (int i = 0; i <coinList.size() ; i++) {
            TextView button = new TextView(getActivity());
            coinButtons.add(button);
            // 文本居中
            button.setGravity(Gravity.CENTER);

            // 存储按钮索引
            button.setTag(i);

            // 设置按钮高度，首个按钮默认选中
            button.setHeight(30);
            // The orange set here is replaced by the grey text colour set further down. The
            // visible default highlight comes from highlightCoinButton(0) after the loop.
            if (i == 0) {
                button.setSelected(true);
                button.setTextColor(Color.parseColor("#FC7000")); // 默认选中按钮橙色文字
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads back the index saved as the tag when the button was created.
                    int index = Integer.parseInt(view.getTag().toString());
                    // 重置所有按钮样式
                    resetButtonStyles();
                    // 高亮当前按钮
                    highlightCoinButton(index);
                    // 更新选中状态
                    selectedIndex = index;
                    // For example, tapping index 2 shows "￥" plus coinList.get(2).getMoney().
                    totalMoney.setText("￥"+coinList.get(index).getMoney());


                }
            });

            button.setBackground(createDefaultBackground());

            // A width of 0 combined with the column weight of 1 below makes the buttons share each
            // row's width equally. The height is 40 dp.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            0,
                            HSUtil.dp2px(getActivity(), 40)
                    )
            );


            params.setGravity(Gravity.CENTER);
            // 设置列权重（宽度扩展）
            params.columnSpec = GridLayout.spec(
                    GridLayout.UNDEFINED,
                    1f
            );
            // Sets 10 dp left and top margins, and none on the right or bottom.
            params.setMargins(
                    HSUtil.dp2px(getActivity(), 10),
                    HSUtil.dp2px(getActivity(), 10),
                    0,
                    0
            );
            button.setLayoutParams(params);

            button.setTextColor(Color.parseColor("#625F5F"));
            button.setTextSize(12);
            // 设置按钮文字（平台币数量）
            button.setText(coinList.get(i).getPay_coin()+ "平台币");

            btnContainer.addView(button);
        }

        // With an empty list this does nothing, because highlightCoinButton checks the size. The
        // price line below is guarded the same way.
        highlightCoinButton(0);
        if(coinButtons.size()>0) {
            //更新默认按钮的实付款
            totalMoney.setText("￥" + coinList.get(0).getMoney());
        }

    }

    /** 重置所有按钮样式为默认状态 */
    public final void resetButtonStyles() {
        // One drawable is built and shared by every button on reset.
        GradientDrawable defaultBg = createDefaultBackground();

        if(coinButtons.size()>0) {
            for (TextView button : coinButtons) {
                button.setTextColor(Color.parseColor("#625F5F")); // 重置文字颜色
                button.setBackground(defaultBg); // 重置背景
            }
        }
    }
    /** 创建默认背景样式（灰色圆角） */
    public final GradientDrawable createDefaultBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#D0D0D0")); // 灰色背景
        background.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return background;
    }

    /** 高亮选中按钮（橙色文字+浅橙背景） */
    public final void highlightCoinButton(int index) {
        // 创建选中态背景
        GradientDrawable selectedBg = createSelectedBackground();
        // This checks only that the list is not empty. The index must still be below its size,
        // which holds for tags taken from the building loop.
        if(coinButtons.size()>0) {

            // 获取目标按钮

            TextView targetButton = coinButtons.get(index);

            // 应用选中样式
            targetButton.setTextColor(Color.parseColor("#FC7000")); // 橙色文字
            targetButton.setBackground(selectedBg); // 设置高亮背景
        }
    }

    /** 创建选中态背景（浅橙背景+圆角） */
    public final GradientDrawable createSelectedBackground() {
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: alpha 0x1A out of 0xFF, about 10% opacity over orange.
        background.setColor(Color.parseColor("#1aff6b00")); // 浅橙色背景
        background.setCornerRadius(HSUtil.dp2px(getActivity(), 5)); // 圆角

        return background;
    }

    /**
     * 绑定控件
     */
    public final void bindViews(View view){
        // Every view is resolved by name at runtime. A name missing from the layout would leave
        // the field or listener target unset.
        tipText=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "tip_text2"));
        ImageView close=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView title=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "title"));
        TextView withdrawal_type=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "withdrawal_type"));
        totalMoney=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "total_money"));
        btnContainer=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_container1"));

        // Both payment buttons do the same thing and differ only in the channel code passed to
        // startPay: 2 for this one, 1 for the other.
        LinearLayout wx_btn_submit=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "wx_btn_submit"));
        LinearLayout zfb_btn_submit=view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "zfb_btn_submit"));
        wx_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转充值页面
               if (coinList == null || coinList.isEmpty()) {
                   return;
               }
               // Uses selectedIndex, which starts at 0 and is updated by the option buttons. A
               // purchase therefore always matches the highlighted option.
               ToastHelper.startPay(getActivity(),coinList.get(selectedIndex).getId(),2);
            }
        });
        zfb_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转充值页面
                if (coinList == null || coinList.isEmpty()) {
                    return;
                }
                ToastHelper.startPay(getActivity(),coinList.get(selectedIndex).getId(),1);
            }
        });
    }



}
