// Stand-in for the open-measurement SDK (not rebuilt here): its activation, which ad sessions need.
package com.iab.omid.library.audiomob;

import android.content.Context;

public final class Omid {
    private static boolean active;
    private static long lastActivity;

    /** Activates with an application context; without one it stays inactive. */
    public static void activate(Context applicationContext) {
        active = applicationContext != null;
    }

    public static boolean isActive() {
        return active;
    }

    public static void updateLastActivity() {
        lastActivity = System.currentTimeMillis();
    }
}
