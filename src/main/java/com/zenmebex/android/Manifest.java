/*
 * Holds one permission name as a constant string for code to use.
 */
package com.zenmebex.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ccmg.gd.events.permission.C2D_MESSAGE";
    }
}
