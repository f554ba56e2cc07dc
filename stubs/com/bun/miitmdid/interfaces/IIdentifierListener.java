// Stand-in for the MSA OAID SDK's IIdentifierListener (com.bun.miitmdid.interfaces, not served by any registry).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
