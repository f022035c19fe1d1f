// Stand-in for the ad SDK (not rebuilt here): what the app starts the SDK with.
package com.moloco.sdk.publisher.init

import android.content.Context
import com.moloco.sdk.publisher.MediationInfo

class MolocoInitParams(
    val context: Context,
    val appKey: String?,
    val mediationInfo: MediationInfo? = null,
)
