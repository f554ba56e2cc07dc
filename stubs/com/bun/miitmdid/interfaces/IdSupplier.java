// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces, not served by any registry).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isSupported();
}
