/** Stand-in for MSA OAID IdSupplier (vendor SDK, not served). */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
