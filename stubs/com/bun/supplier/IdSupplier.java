// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.supplier, not served by any registry).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
