package com.moloco.sdk.adapter.applovin

import com.applovin.sdk.AppLovinSdk

/**
 * Versions that every load request reports.
 */
object Version {
    /**
     * The version of the mediation SDK that loads this adapter.
     */
    val applovinSdkVersion: String = AppLovinSdk.VERSION
}
