package com.applovin.mediation.adapters.moloco

import android.app.Activity
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Invoked with the Interstitial Ad created by the Moloco SDK.
 * @param listener The AppLovin MAX adapter listener for interstitial ads
 * @param adapter The Moloco mediation adapter
 * @param adUnitId The ad unit ID
 * @param adFormatType The ad format type
 * @param activity The activity context
 */
internal class LoadInterstitialAd(
    private val listener: MaxInterstitialAdapterListener,
    private val adapter: MolocoMediationAdapter,
    private val adUnitId: String,
    private val adFormatType: AdFormatType,
    private val activity: Activity
) : (InterstitialAd?) -> Unit {
    /**
     * The Moloco SDK calls this with the ad it created, or null if creation failed. Each path ends
     * in one of two outcomes: a load request or a single failure callback to the listener.
     */
    override fun invoke(ad: InterstitialAd?) {
        // A null ad carries no error detail, so it is reported as SDK_INVALID_CONFIGURATION.
        if (ad != null) {
            // If in official adapter mode, get a bid token and load the ad with it.
            if (adapter.officialMode) {
                // Retrieve bidToken
                Moloco.getBidToken { bidToken, adError ->
                    if (adError != null) {
                        // In official mode the ad is never loaded without a token. A token error
                        // fails the load immediately, and this path writes no log line.
                        listener.onInterstitialAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(adError))
                    } else {
                        // Load the fullscreen ad.
                        adapter.fullscreenAdAdapter.load(
                            adUnitId = adUnitId,
                            adFormatType = adFormatType,
                            activity = activity,
                            loadedAd = ad,
                            adLoadListener = adapter.createFullscreenAdLoadListener(adFormatType, listener),
                            mediationType = MediationType.MAX_OFFICIAL,
                            bidToken = bidToken
                        )
                    }
                }
            } else {
                // If in custom adapter mode, load the ad using the custom adapter.
                adapter.fullscreenAdAdapter.load(
                    adUnitId = adUnitId,
                    adFormatType = adFormatType,
                    activity = activity,
                    loadedAd = ad,
                    adLoadListener = adapter.createFullscreenAdLoadListener(adFormatType, listener),
                    mediationType = MediationType.CUSTOM
                )
            }
        } else {
            // If ad creation fails, notify listener of failure.
            listener.onInterstitialAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(MolocoAdError.ErrorType.SDK_INVALID_CONFIGURATION))
        }
    }
}
