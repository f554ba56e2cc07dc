/*
 * Sends a pay-check request for a user id and delivers the result to an RxJava observer.
 */
package sdk.pay;

import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;

import io.reactivex.Observer;

public interface PayCheckApi {
    void payCheck2(@NonNull String uid, Observer<ResultContent<ResultPayCheckBody>> observer);
}
