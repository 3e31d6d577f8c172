/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.telnerex.bbk;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.telnerex.bbk.permission.C2D_MESSAGE";
    }
}
