package sdk.pay;

import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;

import d.a.q;

public interface PayCheckApi {
    void payCheck2(@NonNull String uid, q<ResultContent<ResultPayCheckBody>> observer);
}
