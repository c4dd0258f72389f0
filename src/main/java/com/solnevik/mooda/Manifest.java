/*
 * Declares the app's custom permission name as a nested string constant.
 */
package com.solnevik.mooda;

public final class Manifest {
    public static final class permission {
        public static final String bridge = "com.solnevik.mooda.andpermission.bridge";
    }
}
