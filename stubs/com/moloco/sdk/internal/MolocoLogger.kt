// Stand-in for the ad SDK (not rebuilt here): its error log, written to android.util.Log.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    fun error(
        tag: String = "Moloco",
        msg: String,
        exception: Throwable? = null,
        forceLogging: Boolean = false,
    ) {
        Log.e(tag, msg, exception)
    }
}
