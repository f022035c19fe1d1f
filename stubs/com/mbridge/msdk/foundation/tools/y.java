// Stand-in for the ad SDK (not rebuilt here): its log, written to android.util.Log.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class y {
    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
