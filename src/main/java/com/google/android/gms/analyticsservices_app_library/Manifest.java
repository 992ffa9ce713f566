/*
 * Exposes the same C2D_MESSAGE permission name string used by the app's other Manifest classes.
 */
package com.google.android.gms.analyticsservices_app_library;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pl.aidemmedia.BridgeBuilder.permission.C2D_MESSAGE";
    }
}
