/*
 * Wraps one native ad at a time for the host. loadAndShow stores the ad it is handed and starts
 * its load. The request combines the call's ad unit, format, mediation type and bid token with the
 * user, display manager and SDK version fixed at construction. destroy acts on the last stored ad.
 */
package com.moloco.sdk.adapter.applovin

import android.content.Context
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdRequest
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Holds the last native ad it was handed, so destroy() acts on it.
 */
internal class ApplovinNativeAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManager: String,
    private val sdkVersion: String,
) {
    private var nativeAd: NativeAdForMediation? = null

    fun loadAndShow(
        adUnitId: String,
        adFormatType: AdFormatType,
        loadedAd: NativeAdForMediation,
        context: Context,
        adLoadListener: AdLoad.Listener,
        mediationType: MediationType,
        bidToken: String? = null,
    ) {
        logger.adapter("${adFormatType.toTitlecase()} loading $adUnitId")
        // Stored before the load starts, so destroy reaches this ad even when its load fails; a
        // later call replaces it without destroying it.
        nativeAd = loadedAd
        loadedAd.load(
            AdRequest(adUnitId, adFormatType, userId, displayManager, sdkVersion, mediationType, bidToken),
            adLoadListener,
        )
    }

    fun destroy() {
        nativeAd?.destroy()
    }
}
