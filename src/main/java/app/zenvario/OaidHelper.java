/*
 * Fetches the device OAID through MdidSdkHelper. requestOaid starts the SDK with this object as
 * its listener. The SDK then calls OnSupport, which stores the id and passes it to the callback.
 */
package app.zenvario;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    public String oaid;
    public OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // With no IdSupplier the callback is not called, and oaid keeps its previous value.
        if (idSupplier == null) return;

        oaid = idSupplier.getOAID();
        if (callback != null) {
            callback.onOaidResult(oaid);
        }
    }

    public final int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void requestOaid(Context context) {
        int result = initSdk(context);
        // Only the init return code is logged here; the id itself comes through OnSupport.
        Log.e("test-- " + OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(result));
    }

    public interface OaidCallback {
        void onOaidResult(String result);
    }

}
