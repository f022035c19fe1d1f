// Stand-in for the ad SDK (not rebuilt here): the adapter's log, written to android.util.Log.
package com.moloco.sdk.adapter

import android.util.Log

class AdapterLogger(val TAG: String, val isDebugBuild: Boolean) {
    fun adapterInfo(msg: () -> String) {
        Log.i(TAG, msg())
    }

    fun adapter(msg: String) {
        Log.i(TAG, msg)
    }

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
