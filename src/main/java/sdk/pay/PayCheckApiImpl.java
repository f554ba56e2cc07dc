/*
 * Sends the pay-check request over the network: RequestFactory builds the request body from the
 * uid, and RetrofitUtils performs the call and passes results and errors to the observer.
 */
package sdk.pay;

import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import com.belvenor.jqgamesdk.utils.RequestFactory;

public class PayCheckApiImpl implements PayCheckApi{

    @Override
    public void payCheck2(@NonNull String uid, Observer<ResultContent<ResultPayCheckBody>> observer) {
        RetrofitUtils.getInstance(true).payCheck(RequestFactory.getInstance().payCheckBody(uid), observer);
    }
}
