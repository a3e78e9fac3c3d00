// Stand-in for the MSA OAID SDK (not served): the identifiers handed to IIdentifierListener.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
