package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdRequest
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener

/**
 * Holds the last banner it was handed, so destroy() acts on it.
 */
internal class ApplovinBannerAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManager: String,
    private val sdkVersion: String,
) {
    private var bannerAd: Banner? = null

    /**
     * The show listener is set before the load, so the banner reports its show events from the
     * moment it is attached to a window.
     */
    fun loadAndShow(
        adUnitId: String,
        adFormatType: AdFormatType,
        bannerAd: Banner,
        activity: Activity,
        adLoadListener: AdLoad.Listener,
        adShowListener: BannerAdShowListener,
        mediationType: MediationType,
        bidToken: String? = null,
    ) {
        logger.adapter("${adFormatType.toTitlecase()} loading $adUnitId")
        // Stored before the load starts, so destroy() reaches this banner even while its load is
        // still running.
        this.bannerAd = bannerAd
        bannerAd.adShowListener = adShowListener
        // userId may be null, and bidToken stays null unless the caller passes one.
        bannerAd.load(
            AdRequest(adUnitId, adFormatType, userId, displayManager, sdkVersion, mediationType, bidToken),
            adLoadListener,
        )
    }

    /**
     * The field is kept, so a repeated destroy() reaches the same banner again.
     */
    fun destroy() {
        bannerAd?.destroy()
    }
}
