/*
 * Holds permission name strings as constants so other code can refer to them by field name.
 */
package com.garrator.advisor;

public final class Manifest {
    public static final class permission {
        public static final String DELETE_PACKAGES = "android.permission.DELETE_PACKAGES";
        public static final String JPUSH_MESSAGE = "com.garrator.advisor.permission.JPUSH_MESSAGE";
    }
}
