/** Stand-in for MSA OAID IIdentifierListener (vendor SDK, not served). */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
