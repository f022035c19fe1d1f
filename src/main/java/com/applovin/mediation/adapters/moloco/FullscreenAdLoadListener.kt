package com.applovin.mediation.adapters.moloco

import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Listener for full-screen ad load
 * 
 * @param adapter The Moloco mediation adapter
 * @param adFormatType The ad format type
 * @param listener The AppLovin MAX adapter listener
 */
class FullscreenAdLoadListener(
    private val adapter: MolocoMediationAdapter,
    private val adFormatType: AdFormatType,
    private val listener: MaxAdapterListener
) : AdLoad.Listener {
    
    /**
     * Called when the ad is successfully loaded.
     * @param molocoAd The loaded ad.
     */
    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        // Logged before the listener check, so success shows in the log even when no MAX callback
        // follows.
        adapter.logger.adapter("${adFormatType.toTitlecase()} successfully loaded" )
        // One listener class serves both interstitial and rewarded, so the MAX callback is chosen
        // by the listener's runtime type. Any other type gets no load callback at all, only an
        // error log.
        when (listener) {
            is MaxInterstitialAdapterListener -> {
                listener.onInterstitialAdLoaded()
            }
            is MaxRewardedAdapterListener -> {
                listener.onRewardedAdLoaded()
            }
            else -> logError(MolocoMediationAdapter.UnexpectedListenerThrowable(listener))
        }
    }
    
    /**
     * Called when the ad fails to load.
     * @param molocoAdError The error returned by the Moloco SDK.
     */
    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        adapter.logger.adapter("${adFormatType.toTitlecase()} " +"Failed to load with error: $molocoAdError")
        when (listener) {
            is MaxInterstitialAdapterListener -> {
                // Moloco's error type is mapped to a MAX error code before it is handed to MAX.
                listener.onInterstitialAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(molocoAdError.errorType))
            }
            is MaxRewardedAdapterListener -> {
                listener.onRewardedAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(molocoAdError.errorType))
            }
            else -> logError(MolocoMediationAdapter.UnexpectedListenerThrowable(listener))
        }
    }
    /**
     * Shared by both callbacks, so an unexpected listener type is reported the same way on success
     * and on failure.
     */
    private fun logError(throwable: Throwable) {
        MolocoLogger.error("ApplovinAdapter", "Unknown Fullscreen ad listener type.", throwable, true)
    }
}
