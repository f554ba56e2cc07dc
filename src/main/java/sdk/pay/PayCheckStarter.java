/*
 * Marker interface for the Startable that PayCheckView receives from the presenter.
 */
package sdk.pay;

import sdk.callback.Startable;

public interface PayCheckStarter extends Startable{
}
