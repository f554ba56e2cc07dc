/*
 * Shows a wallet screen with a cash balance, a cash-back balance and a coin count, plus one list
 * view that switches between two record lists. onCreate finds the views by resource name, wires
 * the tabs and buttons, then starts five asynchronous POST loads, and each load's callback fills
 * only its own view or adapter. The withdraw and exchange actions read the amount from the balance
 * TextViews and ask for confirmation in a dialog before posting. On success they zero the shown
 * balance, reload the affected list and set RESULT_OK. onResume checks a stored status flag and
 * may fetch a config that decides whether a clickable real-name notice appears.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.RealNameEntry;
import com.telrotia.hssdk.entity.SZMX;
import com.telrotia.hssdk.entity.TXJL;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.util.SZMXAdapter;
import com.telrotia.hssdk.util.TXJLAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletAct extends Activity {
    public TextView tv_money;
    public TextView tv_coin,tv_cz_money,tv_cz_dhptb,tv_cz_tx,tv_showText_sm;
    /**
     * Each adapter is created once with an empty list and then reused. The loaders replace the
     * adapter's items, and the tab listeners only swap which adapter listView shows.
     */
    public final SZMXAdapter szmxAdapter = new SZMXAdapter(new ArrayList<>(), this);
    public final TXJLAdapter txjlAdapter = new TXJLAdapter(this, new ArrayList<>());

    public ListView listView;
    public ListFragment szmxListFragment, txjlListFragment;
    /**
     * This field is static, so it holds the last fetched entry for every instance and outlives the
     * activity. In this file it is set only from checkRealNamePopup's success callback.
     */
    public static RealNameEntry realNameEntryObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through ResourceIds, so these strings must
        // match the ids in the act_wallet_new layout.
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "act_wallet_new"));
        tv_money = findViewById(ResourceIds.getViewId(getApplicationContext(), "money"));
        tv_coin = findViewById(ResourceIds.getViewId(getApplicationContext(), "pt_coin"));
        tv_cz_money = findViewById(ResourceIds.getViewId(getApplicationContext(), "cz_money"));
        tv_cz_dhptb = findViewById(ResourceIds.getViewId(getApplicationContext(), "cz_dhptb"));
        tv_cz_tx = findViewById(ResourceIds.getViewId(getApplicationContext(), "cz_tx"));
        tv_showText_sm = findViewById(ResourceIds.getViewId(getApplicationContext(), "show_text_sm"));
        listView = findViewById(ResourceIds.getViewId(getApplicationContext(), "wallListView"));
        szmxListFragment = new ListFragment();
        txjlListFragment = new ListFragment();
        szmxListFragment.setListAdapter(szmxAdapter);
        txjlListFragment.setListAdapter(txjlAdapter);
        // The first tab is the default, so the list starts with szmxAdapter, matching what tv1's
        // handler sets.
        listView.setAdapter(szmxAdapter);
        final TextView tv1 = findViewById(ResourceIds.getViewId(getApplicationContext(), "btn1"));
        final TextView tv2 = findViewById(ResourceIds.getViewId(getApplicationContext(), "btn2"));
        /**
         * 点击事情
         */
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This highlights the chosen tab, shows that tab's records and hides the real-name
                // notice if it is showing. tv2's handler mirrors it for the other adapter.
                tv1.setTextColor(Color.parseColor("#FFAC37"));
                tv2.setTextColor(Color.BLACK);
                listView.setAdapter(szmxAdapter);
                if(tv_showText_sm.getVisibility() == View.VISIBLE)
                    tv_showText_sm.setVisibility(View.GONE);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setTextColor(Color.BLACK);
                tv2.setTextColor(Color.parseColor("#FFAC37"));
                listView.setAdapter(txjlAdapter);
                if(tv_showText_sm.getVisibility() == View.VISIBLE)
                    tv_showText_sm.setVisibility(View.GONE);

            }
        });

        // The five requests are not ordered relative to each other. Each callback writes a
        // separate view or adapter, so the order in which the responses arrive does not change the
        // result.
        loadMemberInfo();
        loadBalance();
        loadWalletDetails();
        loadWalletList();
        loadCashBackBalance();

        findViewById(ResourceIds.getViewId(getApplicationContext(), "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }


        });
        // The "dhptb" and "tx" buttons act on the cash balance in tv_money. The tv_cz_dhptb and
        // tv_cz_tx views below act on the cash-back balance in tv_cz_money.
        findViewById(ResourceIds.getViewId(getApplicationContext(), "dhptb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeBalance();
            }
        });
        findViewById(ResourceIds.getViewId(getApplicationContext(), "tx")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawBalance();
            }
        });

        tv_cz_dhptb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCashBack();
            }
        });
        tv_cz_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawCashBack();
            }
        });
    }

    /**
     * 提取返利
     */
    public final void withdrawCashBack() {
        // Only the exact text "0" counts as an empty balance. The amount is whatever text
        // loadCashBackBalance or a previous success last wrote into the view.
        if ("0".equals(tv_cz_money.getText().toString())) {
            SdkUtils.showToast("余额不足");
        } else {
            String msg = "您确定要提现 <font color='#FFAC37'>" + tv_cz_money.getText().toString() + "</font> 元吗？";
            // The hint comes from INFO_MONEY, which loadWalletList stores from the server's
            // response. Until that value is stored, the built-in default text is appended instead.
            String hint = PrefsStore.getInstance().getString("INFO_MONEY", "(提现日期为3-5个工作日，请耐心等待)");
            msg += hint;
            // The request is sent only if the user confirms, and the dialog is dismissed before
            // the request is posted.
            MessageDialogFragment.show2(getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm(MessageDialogFragment dialog) {
                    dialog.dismiss();


                    HttpRequest req = HttpRequest.create("https://www.gamesdk.example/mobile/RechargeCashBack/withdraw");

                    // The base result handling runs first. If the server's message equals the
                    // "please bind Alipay first" prompt, BindAliPayAct is opened so the user can
                    // bind an account.
                    req.post2(new ResponseHandler() {
                        @Override
                        public void handleResultCode(String resultCode, String msg, String data) {
                            super.handleResultCode(resultCode, msg, data);
                            if("请先绑定支付宝".equals(msg)){
                                startActivity(new Intent(WalletAct.this, BindAliPayAct.class));
                            }
                        }

                        @Override
                        public void onSuccess(String data, String msg) {
                            // Only the withdrawal record list is reloaded. The cash-back view is
                            // set to "0" locally rather than fetched again, and RESULT_OK tells
                            // the caller that funds changed.
                            SdkUtils.showToast("提现发起成功，请等待审核");
                            WalletAct.this.loadWalletList();
                            WalletAct.this.tv_cz_money.setText("0");
                            WalletAct.this.setResult(RESULT_OK);
                        }
                    });


                }
            }, msg);
        }
    }
    /**
     * 返利兑换平台币
     */
    public final void exchangeCashBack() {
        if ("0".equals(tv_cz_money.getText().toString())) {
            SdkUtils.showToast("余额不足");
        } else {
            // The coin amount is only a preview for the dialog text: the balance is multiplied by
            // 1.5 and formatted with no decimals. For example, "10" gives "15". "3" gives 4.5,
            // which DecimalFormat's default half-even rounding turns into "4".
            DecimalFormat df = new DecimalFormat("##0");
            BigDecimal balance = new BigDecimal(tv_cz_money.getText().toString());
            String pt_coin = df.format(balance.multiply(new BigDecimal(1.5)));
            String msg = "您确定要将 <font color='#FFAC37'>" + tv_cz_money.getText().toString() + "</font> 余额兑换为 <font color='#FFAC37'>" + pt_coin + "</font> 平台币吗?";
            MessageDialogFragment.show2(getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm(MessageDialogFragment dialog) {
                    dialog.dismiss();
                    HttpRequest req = HttpRequest.create("https://www.gamesdk.example/mobile/RechargeCashBack/exchange");
                    req.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String data, String info) {
                            SdkUtils.showToast("兑换成功");
                            // An exchange adds coins, so the detail list and the coin count are
                            // reloaded. The cash-back view is zeroed locally.
                            WalletAct.this.loadWalletDetails();
                            WalletAct.refreshMemberInfo(WalletAct.this);
                            WalletAct.this.tv_cz_money.setText("0");
                            WalletAct.this.setResult(RESULT_OK);
                        }
                    });
                }
            }, msg);
        }



    }

    /**
     * The response must be a JSON object with a "number" field, and its text becomes the cash-back
     * balance. If parsing fails, the stack trace is printed and the view keeps its previous text.
     */
    public final void loadCashBackBalance() {
        HttpRequest.create("https://www.gamesdk.example/mobile/RechargeCashBack/getRechargeCash")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String info) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String res = json.getString("number");
                            SdkLogger.logInfo(new Object[]{"余额：" + res});
                            tv_cz_money.setText(res);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the real-name notice. The event is then passed
        // on to the default handling.
        SdkLogger.logInfo(new Object[]{Integer.valueOf(event.getAction())});
        if(tv_showText_sm.getVisibility() == View.VISIBLE)
            tv_showText_sm.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    public final void exchangeBalance() {
        // This is the same flow as exchangeCashBack, but it reads and zeroes tv_money and posts to
        // the member exchange action.
        if ("0".equals(tv_money.getText().toString())) {
            SdkUtils.showToast("余额不足");
        } else {
            DecimalFormat df = new DecimalFormat("##0");
            BigDecimal balance = new BigDecimal(tv_money.getText().toString());
            String pt_coin = df.format(balance.multiply(new BigDecimal(1.5)));
            String msg = "您确定要将 <font color='#FFAC37'>" + tv_money.getText().toString() + "</font> 余额兑换为 <font color='#FFAC37'>" + pt_coin + "</font> 平台币吗?";
            MessageDialogFragment.show2(getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm(MessageDialogFragment dialog) {
                    dialog.dismiss();
                    HttpRequest req = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=exchange");
                    req.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String data, String info) {
                            SdkUtils.showToast("兑换成功");
                            WalletAct.this.loadWalletDetails();
                            WalletAct.refreshMemberInfo(WalletAct.this);
                            WalletAct.this.tv_money.setText("0");
                            WalletAct.this.setResult(RESULT_OK);
                        }
                    });
                }
            }, msg);
        }
    }

    /**
     * The whole response is parsed into UserData with Gson, and only its coin value is shown.
     */
    public final void loadMemberInfo() {
        HttpRequest req = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getMemberInfo");
        req.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String info) {
                Gson gson = new Gson();
                UserData ud = gson.fromJson(data, UserData.class);
                SdkLogger.logInfo(new Object[]{"平台币：" + data});
                tv_coin.setText(ud.getCoin());
            }
        });
    }

    /**
     * This is the same confirm-then-post flow as withdrawCashBack, using tv_money and the member
     * withdraw action.
     */
    public final void withdrawBalance() {
        if ("0".equals(tv_money.getText().toString())) {
            SdkUtils.showToast("余额不足");
        } else {
            String msg = "您确定要提现 <font color='#FFAC37'>" + tv_money.getText().toString() + "</font> 元吗？";
            String hint = PrefsStore.getInstance().getString("INFO_MONEY", "(提现日期为3-5个工作日，请耐心等待)");
            msg += hint;
            MessageDialogFragment.show2(getFragmentManager(), new MessageDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm(MessageDialogFragment dialog) {
                    dialog.dismiss();
                    HttpRequest req = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=withdraw");
                    req.post2(new ResponseHandler() {
                        @Override
                        public void handleResultCode(String resultCode, String msg, String data) {
                            super.handleResultCode(resultCode, msg, data);
                            if("请先绑定支付宝".equals(msg)){
                                startActivity(new Intent(WalletAct.this, BindAliPayAct.class));
                            }
                        }

                        @Override
                        public void onSuccess(String data, String info) {
                            SdkUtils.showToast("提现发起成功，请等待审核");
                            WalletAct.this.loadWalletList();
                            WalletAct.this.tv_money.setText("0");
                            WalletAct.this.setResult(RESULT_OK);
                        }
                    });

                }
            }, msg);
        }
    }

    /**
     * The response's info text is saved under INFO_MONEY so that later withdraw dialogs append it.
     * The response's list then replaces the withdrawal adapter's items.
     */
    public void loadWalletList() {
        HttpRequest req = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getWalletList");
        req.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String info) {
                Gson gson = new Gson();
                TXJL txjl = gson.fromJson(data, TXJL.class);
                PrefsStore.getInstance().put("INFO_MONEY", txjl.getInfo());
                txjlAdapter.updateItems(txjl.getList());
            }
        });
    }

    /**
     * The response is parsed into SZMX, its list replaces the detail adapter's items, and the list
     * view is notified of the change.
     */
    public void loadWalletDetails() {
        HttpRequest req = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getWalletDetailList");
        req.post2(new ResponseHandler() {
            public void onSuccess(String data, String info) {
                Gson gson = new Gson();
                SZMX szmx = gson.fromJson(data, SZMX.class);
                szmxAdapter.updateItems(szmx.getList());
                szmxAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadBalance() {
        HttpRequest req = HttpRequest.create("https://www.gamesdk.example/?ct=azmember&ac=getMoney");
        req.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String info) {
                SdkLogger.logInfo(new Object[]{"data" + data});
                // The raw response text is shown as is, and the withdraw and exchange guards
                // compare this text with "0".
                tv_money.setText(data);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadBalance();
            loadWalletDetails();
            loadWalletList();
        }
    }


    /**
     * These static helpers only forward to the instance methods. refreshMemberInfo is used from
     * the exchange callbacks.
     */
    public static void refreshMemberInfo(WalletAct _this) {
        _this.loadMemberInfo();
    }

    public static void clickWithdrawCashBack(WalletAct _this) {
        _this.withdrawCashBack();
    }

    public static void clickExchangeCashBack(WalletAct _this) {
        _this.exchangeCashBack();
    }

    public static void clickWithdrawBalance(WalletAct _this) {
        _this.withdrawBalance();
    }

    public static void clickExchangeBalance(WalletAct _this) {
        _this.exchangeBalance();
    }

    public static RealNameEntry getRealNameEntry(){
        return realNameEntryObj;
    }

    /**
     * The stored value is returned so the call can be chained.
     */
    public static RealNameEntry setRealNameEntry(RealNameEntry re){
        realNameEntryObj = re;
        return realNameEntryObj;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, including the return from BindRealNameAct or
        // BindAliPayAct.
        checkRealNamePopup();
    }

    /**
     * The stored flag under AppHolder.statusKey defaults to 1, and the config is fetched only when
     * the flag equals 1. The method returns the value read before the request, not the status the
     * server sends back.
     */
    public final int checkRealNamePopup(){
        SdkLogger.logDebug(new Object[]{"弹窗时机钱包"});
        int realMode = PrefsStore.getInstance().getInt(AppHolder.statusKey, 1);
        if (realMode == 1) {
            HttpRequest.create("https://www.gamesdk.example/mobile/index/getIdCardConfigByApp").post2(new ResponseHandler() {
                @Override
                public void onSuccess(String data, String info) {
                    Gson gson = new Gson();
                    RealNameEntry realNameEntry = gson.fromJson(data,RealNameEntry.class);
                    WalletAct.setRealNameEntry(realNameEntry);
                    // The stored flag is overwritten with the server's status. Once that status is
                    // not 1, later resumes skip the request entirely.
                    PrefsStore.getInstance().put(AppHolder.statusKey, WalletAct.getRealNameEntry().getRealStatus().getStatus());
                    if (realNameEntry.getRealStatus().getStatus() == 1) {
                        showRealNameLink();
                    }
                }
            });
        }
        return realMode;

    }

    public final void showRealNameLink() {
        // The clickable span covers the last three characters of this text, so changing the
        // sentence also changes which characters act as the link.
        SpannableString text = new SpannableString("您还未实名认证，提现需先实名认证，去认证");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Request code 0 routes the result to onActivityResult, which reloads the balances
                // on RESULT_OK.
                startActivityForResult(new Intent(WalletAct.this, BindRealNameAct.class),0);
                tv_showText_sm.setVisibility(View.GONE);
            }
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn opaque blue and underlined.
                ds.setColor(Color.argb(0xff,0x17,0x39,0xc2));
                ds.setUnderlineText(true);
            }
        }, text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_showText_sm.setText(text);
        tv_showText_sm.setMovementMethod(LinkMovementMethod.getInstance());
        tv_showText_sm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
