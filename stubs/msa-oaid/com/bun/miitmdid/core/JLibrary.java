/** Stand-in for MSA OAID JLibrary (vendor SDK, not served): there is no native part to load. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
