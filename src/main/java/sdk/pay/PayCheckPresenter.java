/*
 * Links a PayCheckView to a PayCheckApi. Construction hands the presenter to the view, and start
 * asks the API to check payment for the view's uid. The response decides which view callback runs:
 * a pay URL to open, a notice that the URL is empty, or an error message.
 */
package sdk.pay;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;

import io.reactivex.Observer;

import com.belvenor.jqgamesdk.utils.AppUtils;
import io.reactivex.disposables.Disposable;

public class PayCheckPresenter implements PayCheckStarter{
    public PayCheckApi api;
    public PayCheckView view;

    public PayCheckPresenter(PayCheckView view, PayCheckApi api) {
        this.view = view;
        this.api = api;
        // Registers itself with the view so the view can call start later.
        view.accept(this);
    }

    @Override
    public void start() {
        api.payCheck2(view.getUid(), new Observer<ResultContent<ResultPayCheckBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultPayCheckBody> payCheckLiveStatus) {
                // Only the exact response code "00000" counts as success; any other code shows the
                // same failure message as a network error.
                if ("00000".equals(payCheckLiveStatus.getHead().getResponseCode()) ) {
                    String payData = payCheckLiveStatus.getBody().getChangePayUrl();
                    // A successful response with a null or empty URL goes to onPayUrlEmpty instead
                    // of opening anything.
                    if (TextUtils.isEmpty(payData)) {
                        view.onPayUrlEmpty() ;
                        return;
                    }
                    view.openPayUrl(payData);
                } else {
                    view.showError(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
