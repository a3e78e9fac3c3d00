// Stand-in for the MSA OAID SDK (not served): the callback that receives the identifier supplier.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
