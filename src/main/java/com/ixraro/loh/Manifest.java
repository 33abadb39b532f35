/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.ixraro.loh;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixraro.loh.permission.C2D_MESSAGE";
    }
}
