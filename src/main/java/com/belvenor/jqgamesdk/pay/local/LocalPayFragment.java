/*
 * Shows an order's subject, its amount and the platform balance, and pays the order by one of
 * three routes chosen by button: platform currency, Alipay or WeChat. newInstance creates a
 * PaymentPresenterImpl with this fragment as its view. presenter is set only through setPresenter
 * and is used from onActivityCreated on. Results come back through the PaymentView methods.
 * Success reports cpBillNo to GameHandler.payCallBack and closes the activity. An order string
 * launches Alipay on a worker thread, and a URL swaps in a WebPayFragment for bank-card payment.
 */
package com.belvenor.jqgamesdk.pay.local;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.SupportFragmentHelper;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import java.util.Map;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 本地支付页：平台币余额、平台币/支付宝/微信支付（PaymentPresenterImpl 的界面）
 */
public class LocalPayFragment extends BaseFragment implements PaymentContract.PaymentView, View.OnClickListener {
    private PaymentContract.PaymentPresenter presenter;
    private PaymentInfo paymentInfo;
    private TextView balanceView;

    public static LocalPayFragment newInstance(PaymentInfo paymentInfo) {
        LocalPayFragment fragment = new LocalPayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", paymentInfo);
        fragment.setArguments(bundle);
        // The presenter object is not stored here; the fragment gets it back only through
        // setPresenter.
        new PaymentPresenterImpl(new PaymentApiImpl(), fragment);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_local_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        paymentInfo = getArguments().getParcelable("paymentInfo");
        ((TextView) view.findViewById(getResourceId("order_tv", "id"))).setText(paymentInfo.subject + "  " + paymentInfo.orderAmount);
        balanceView = (TextView) view.findViewById(getResourceId("balance_tv", "id"));
        // close_btn falls through to the last branch of onClick; each other id maps to its own pay
        // route.
        for (String id : new String[]{"platform_pay_btn", "alipay_btn", "wechat_btn", "close_btn"}) {
            view.findViewById(getResourceId(id, "id")).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.start();
        // The balance request is built for GameConfig.uid, not for paymentInfo.uid.
        presenter.queryBalance(RequestFactory.getInstance().payCheckBody(GameConfig.uid));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getResourceId("platform_pay_btn", "id")) {
            presenter.pay(paymentInfo);
        } else if (id == getResourceId("alipay_btn", "id")) {
            presenter.payWithAlipay(paymentInfo);
        } else if (id == getResourceId("wechat_btn", "id")) {
            presenter.payWithWechat(paymentInfo);
        } else {
            // Closing the page counts as a failed payment for the game, with the pay_fail text as
            // the message.
            GameHandler.payCallBack.onFail(getString(getResourceId("pay_fail", "string")));
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(PaymentContract.PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPaySuccess() {
        GameHandler.payCallBack.onSuccess(paymentInfo.cpBillNo);
        // payCallBack is told first; the null check covers a fragment already detached when the
        // result arrives.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showBalance(String balance, String giftCurrency) {
        balanceView.setText(AppUtils.getFormattedString(getResourceId("platform_balance", "string"), balance, giftCurrency));
    }

    @Override
    public void startAlipay(final String orderInfo) {
        // Captured on the UI thread, because payV2 blocks until the Alipay flow ends and so runs
        // on the new thread.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Result handling moves back to the UI thread before it touches the toast,
                // payCallBack or the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as success. Any other value, including a
                        // missing one, shows the pay_fail text with the status appended (for
                        // example pay_fail followed by 6001), and the page stays open.
                        if ("9000".equals(result.get("resultStatus"))) {
                            GameHandler.payCallBack.onSuccess(paymentInfo.cpBillNo);
                            activity.finish();
                        } else {
                            showMessage(getString(getResourceId("pay_fail", "string")) + result.get("resultStatus"));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void openPayUrl(String url) {
        WebPayFragment fragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        // Marks the web page as bank-card payment. No PaymentInfo is passed on this route, unlike
        // in PayActivity.openPayUrl.
        bundle.putBoolean(getString(getResourceId("key_is_bank_card_web_pay", "string")), true);
        bundle.putString(getString(getResourceId("key_pay_url", "string")), url);
        fragment.setArguments(bundle);
        // Replaces the fragment inside the container holding this view, found through the parent's
        // id, so getView() must be non-null here.
        SupportFragmentHelper.replaceFragment(getFragmentManager(), fragment, ((View) getView().getParent()).getId());
    }
}
