/*
 * View side of the pay check: it supplies the uid, receives the starter and shows the outcome.
 */
package sdk.pay;

import sdk.callback.ValueCallback2;

public interface PayCheckView extends ValueCallback2<PayCheckStarter> {
    String getUid();
    void onPayUrlEmpty() ;
    void openPayUrl(String payUrl);
    void showError(String errorMessage) ;
}
