/*
 * Wraps one fullscreen ad at a time for the mediation host. load stores the ad it is handed and
 * starts that ad's load. The request combines the call's ad unit, format, mediation type and bid
 * token with the user, display manager and SDK version fixed at construction. show and destroy
 * then act on whatever the latest load stored, so load has to come first. A second load replaces
 * the reference without destroying the earlier ad.
 */
package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdRequest
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

/**
 * Serves interstitial and rewarded ads; it holds the last ad loaded, which show and destroy act on.
 */
internal class ApplovinFullscreenAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManager: String,
    private val sdkVersion: String,
) {
    private var fullscreenAd: FullscreenAd<in RewardedInterstitialAdShowListener>? = null

    fun load(
        adUnitId: String,
        adFormatType: AdFormatType,
        activity: Activity,
        loadedAd: FullscreenAd<in RewardedInterstitialAdShowListener>,
        adLoadListener: AdLoad.Listener,
        mediationType: MediationType,
        bidToken: String? = null,
    ) {
        logger.adapter("${adFormatType.toTitlecase()} loading $adUnitId")
        // Stored before the load starts, so this ad stays the one that show and destroy reach,
        // even if its load fails.
        fullscreenAd = loadedAd
        loadedAd.load(
            AdRequest(adUnitId, adFormatType, userId, displayManager, sdkVersion, mediationType, bidToken),
            adLoadListener,
        )
    }

    /**
     * With no ad loaded, the show fails as not loaded.
     */
    fun show(
        adFormatType: AdFormatType,
        listener: RewardedInterstitialAdShowListener,
    ) {
        logger.adapter("${adFormatType.toTitlecase()} showing")
        // The fallback runs only when no ad has been stored, meaning load was never called on this
        // adapter.
        fullscreenAd?.show(listener)
            ?: listener.onAdShowFailed(MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED))
    }

    fun destroy() {
        // The reference stays set after destroy, so a later show reaches the destroyed ad rather
        // than the not-loaded fallback.
        fullscreenAd?.destroy()
    }
}
