/*
 * Holds the app's C2D_MESSAGE permission string as a constant for code.
 */
package com.sydabex.sanskar.stosacademypune;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.sydabex.sanskar.stosacademypune.permission.C2D_MESSAGE";
    }
}
