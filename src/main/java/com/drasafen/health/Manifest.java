/*
 * Constant names for the two custom permission strings declared by the application package.
 */
package com.drasafen.health;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG="com.drasafen.health.permission.RECEIVE_MSG";
        public static final String health="getui.permission.GetuiService.com.drasafen.health";
    }
}
