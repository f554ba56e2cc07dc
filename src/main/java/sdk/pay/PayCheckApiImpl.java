package sdk.pay;

import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import d.a.q;

import sdk.util.DataEncryptor;

public class PayCheckApiImpl implements PayCheckApi{

    @Override
    public void payCheck2(@NonNull String uid, q<ResultContent<ResultPayCheckBody>> observer) {
        RetrofitUtils.getInstance(true).payCheck(DataEncryptor.getInstance().encrypt(uid), observer);
    }
}
