/*
 * Holds permission names as string constants so that code can refer to them through these fields.
 */
package com.fenlavel.eldercare;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenlavel.eldercare.permission.JPUSH_MESSAGE";
        public static final String C2D_MESSAGE = "com.videogo.open.permission.C2D_MESSAGE";
    }
}
